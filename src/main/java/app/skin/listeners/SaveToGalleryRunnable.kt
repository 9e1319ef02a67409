/*
 * Closes the export dialog, loads the skin image from assets, and queues it for saving to the
 * gallery on a background thread, then shows a success toast.
 */
package app.skin.listeners

import androidx.appcompat.app.AlertDialog
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.utils.DownloadBitmapToGallery
import app.prefs.AppUtils
import java.util.concurrent.Executors

class SaveToGalleryRunnable(
    private val dialog: AlertDialog,
    private val activity: SkinActivity
) : Runnable {
    override fun run() {
        dialog.dismiss()
        // A null bitmap, title or timestamp throws here, after the dialog has already been closed.
        val image = AppUtils.loadAssetBitmap(activity.applicationContext, activity.imagePath)!!
        val title = activity.skinTitle!!
        val time = activity.timestamp!!
        // The enqueue runs on its own single-thread executor, whose thread ends after it.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            DownloadBitmapToGallery.Notifications.enqueueDownload(
                activity.applicationContext,
                image,
                title,
                time
            )
        }
        executor.shutdown()
        // The toast appears at once, whether or not the background enqueue has run yet.
        AppUtils.showToast(activity.applicationContext, "Skin Saved in Gallery", "suc")
    }
}
