/*
 * Permission callback for the skin dialog. A grant only shows a success toast and leaves the
 * dialog open, while a denial closes the dialog before showing an error toast.
 */
package app.skin.listeners

import androidx.appcompat.app.AlertDialog
import app.prefs.AppUtils
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import permission.PermissionCallback

class PermissionResultCallback(
    private val dialog: AlertDialog,
    private val activity: SkinActivity
) : PermissionCallback {
    override fun onGranted() {
        AppUtils.showToast(activity.applicationContext, "Permission Granted", "suc")
    }

    override fun onDenied() {
        dialog.dismiss()
        AppUtils.showToast(activity.applicationContext, "Permission Denied", "er")
    }
}
