/*
 * Runnable posted after the ad-loading delay. It restores the main layout, then either shows a
 * rewarded ad whose dismissal leads to saving, or saves the skin image to the gallery at once when
 * no reward ad is loaded. In that fallback the bitmap, title and timestamp are read on the calling
 * thread and handed to a background enqueue call. A success toast and dialog dismissal follow.
 */
package app.skin.listeners

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.prefs.AppUtils
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import com.valvoTec.skinMine.worldSkin.boysSkin.utils.DownloadBitmapToGallery
import java.util.concurrent.Executors

class ImportRewardTask(
    private val mainLayout: LinearLayout,
    private val progressBar: ProgressBar,
    private val waitText: TextView,
    private val dialog: AlertDialog,
    private val activity: SkinActivity
) : Runnable {
    override fun run() {
        progressBar.visibility = View.GONE
        waitText.visibility = View.GONE
        mainLayout.visibility = View.VISIBLE
        // When this static flag is set, saving is deferred to RewardSavingCallback, which gets the
        // same views and dialog so it can show its own progress state after the ad.
        if (AdmobManager.rewardAdmobLoaded) {
            activity.admobManager?.showRewardAdmob(
                activity,
                RewardSavingCallback(mainLayout, progressBar, waitText, dialog, activity)
            )
        } else {
            val context = activity.applicationContext
            // These three values are resolved before the background call. If any is null, the task
            // throws here, so no toast or dismissal happens.
            val assetBitmap = AppUtils.loadAssetBitmap(activity.applicationContext, activity.imagePath)!!
            val imageName = activity.skinTitle!!
            val timestamp = activity.timestamp!!
            // Each run creates its own single-thread executor for the enqueue call, shut down
            // once that call is queued so its thread ends when the call is done.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                DownloadBitmapToGallery.Notifications.enqueueDownload(
                    context,
                    assetBitmap,
                    imageName,
                    timestamp
                )
            }
            executor.shutdown()
            // The toast is shown as soon as the enqueue is handed to the executor, without waiting
            // for it to finish.
            AppUtils.showToast(activity.applicationContext, "Skin Saved in Gallery", "suc")
            dialog.dismiss()
        }
    }
}
