/*
 * Click handler that cancels a pending skin install. After press feedback it deletes the
 * activity's pack file if one exists and shows a cancel toast. It dismisses the dialog in every
 * case.
 */
package app.skin.listeners

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.prefs.AppUtils
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class CancelInstallClickListener(
    private val dialog: AlertDialog,
    private val activity: SkinActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        SkinActivity.pressFeedback(v)
        if (activity.getPackFile().exists()) {
            activity.getPackFile().delete()
            AppUtils.showToast(activity.applicationContext, "Canceled Install Skin", "in")
        }
        dialog.dismiss()
    }
}
