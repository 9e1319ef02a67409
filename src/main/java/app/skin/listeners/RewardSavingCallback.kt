/*
 * Reward-ad callback on the save path. When the ad is dismissed, it hides the layout behind a
 * progress bar and a saving message. It then posts SaveToGalleryRunnable on the main thread after
 * 1.5 seconds.
 */
package app.skin.listeners

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager

class RewardSavingCallback(
    private val layout: LinearLayout,
    private val progressBar: ProgressBar,
    private val statusText: TextView,
    private val dialog: AlertDialog,
    private val activity: SkinActivity
): AdmobManager.ShowReward {
    override fun dismissReward() {
        progressBar.visibility = View.VISIBLE
        statusText.visibility = View.VISIBLE
        statusText.text = "Saving in Gallery"

        layout.visibility = View.INVISIBLE
        // Binding the handler to the main looper lets the post work even if dismissReward is
        // called from a thread without its own looper.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(SaveToGalleryRunnable(dialog,activity), 1500)
    }
}
