/*
 * Reacts to the reward ad being dismissed by showing the open button and message text, and wires
 * the button to open the skin in Minecraft through ShowRewardClickListener.
 */
package app.skin.listeners

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager

class RewardDismissListener(
    private val openAfterInstall: AppCompatButton,
    private val textMessage: TextView,
    private val activity: SkinActivity
) : AdmobManager.ShowReward {
    override fun dismissReward() {
        openAfterInstall.visibility = View.VISIBLE
        textMessage.visibility = View.VISIBLE
        openAfterInstall.setOnClickListener(ShowRewardClickListener(activity))
    }
}
