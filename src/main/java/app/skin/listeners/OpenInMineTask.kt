/*
 * Runnable that ends the wait before the open-in-game step. It hides the progress views and makes
 * the dialog cancelable again. It then either shows a rewarded ad or, if none is loaded, reveals
 * the open button and its label and wires the button to OpenInMineClickListener.
 */
package app.skin.listeners

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager

class OpenInMineTask(
    private val progressBar: ProgressBar,
    private val waitText: TextView,
    private val dialog: AlertDialog,
    private val activity: SkinActivity,
    private val openInMineButton: AppCompatButton,
    private val textInMine: TextView
): Runnable {
    override fun run() {
        progressBar.visibility = View.GONE
        waitText.visibility = View.GONE
        dialog.setCancelable(true)

        // In the ad branch the button stays hidden here; RewardDismissListener receives the button
        // and label for use when the ad ends.
        if (AdmobManager.rewardAdmobLoaded) {
            activity.admobManager?.showRewardAdmob(
                activity,
                RewardDismissListener(openInMineButton, textInMine, activity)
            )
        } else {
            openInMineButton.visibility = View.VISIBLE
            textInMine.visibility = View.VISIBLE
            openInMineButton.setOnClickListener(OpenInMineClickListener(dialog,activity))
        }
    }
}
