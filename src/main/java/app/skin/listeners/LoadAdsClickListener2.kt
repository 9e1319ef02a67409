/*
 * Handles the save-to-Minecraft choice in the export dialog. It shows a loading state and hides
 * the choice layout. After 1.5 seconds it hands the same views and dialog to OpenInMineTask on the
 * main thread.
 */
package app.skin.listeners

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class LoadAdsClickListener2(
    private val activity: SkinActivity,
    private val progressBar: ProgressBar,
    private val progressText: TextView,
    private val mainLayout: LinearLayout,
    private val dialog: AlertDialog,
    private val openAfterInstall: AppCompatButton,
    private val textInfo: TextView
) : View.OnClickListener {
    override fun onClick(view: View) {
        SkinActivity.pressFeedback(view)
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
        progressText.text = "Loading Ads"
        // INVISIBLE keeps the layout's space, so the dialog does not shrink while the progress
        // views show.
        mainLayout.visibility = View.INVISIBLE
        Handler(Looper.getMainLooper()).postDelayed(
            OpenInMineTask(
                progressBar, progressText, dialog, activity,
                openAfterInstall, textInfo
            ), 1500
        )
    }
}
