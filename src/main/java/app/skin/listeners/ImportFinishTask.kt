/*
 * Runnable that ends a loading state by hiding the progress bar and the wait text. It then shows
 * the main layout when the game is reported installed, or the no-game layout otherwise.
 */
package app.skin.listeners

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.prefs.AppUtils
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class ImportFinishTask(
    private val activity: SkinActivity,
    private val progressBar: ProgressBar,
    private val waitText: TextView,
    private val mainLayout: LinearLayout,
    private val noMinecraftLayout: RelativeLayout

) : Runnable {
    override fun run() {
        val context = activity.applicationContext
        // The check runs when the task runs, not when it is built, so a delayed post sees the
        // state at that moment.
        if (AppUtils.isGameInstalled(context)) {
            progressBar.visibility = View.GONE
            waitText.visibility = View.GONE
            mainLayout.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            waitText.visibility = View.GONE
            noMinecraftLayout.visibility = View.VISIBLE
        }
    }
}
