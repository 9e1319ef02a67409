/*
 * Click handler that starts the reward flow. After press feedback it swaps the main layout for a
 * progress bar and a loading message. It then posts ImportRewardTask on the main thread 1.5
 * seconds later.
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

class LoadAdsClickListener(
    private val mainLayout: LinearLayout,
    private val progressBar: ProgressBar,
    private val waitText: TextView,
    private val dialog: AlertDialog,
    private val activity: SkinActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        SkinActivity.pressFeedback(v)
        progressBar.visibility = View.VISIBLE
        waitText.visibility = View.VISIBLE
        waitText.text = "Loading Ads"

        // INVISIBLE rather than GONE keeps the layout's space, so the surrounding views do not
        // shift while the spinner shows.
        mainLayout.visibility = View.INVISIBLE
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            ImportRewardTask(mainLayout, progressBar, waitText, dialog, activity),
            1500
        )
    }
}
