/*
 * On click, opens the skin in Minecraft through the activity; an IOException from that call is
 * only logged.
 */
package app.skin.listeners

import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import java.io.IOException

class ShowRewardClickListener(private val activity: SkinActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            activity.openInMinecraft()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
