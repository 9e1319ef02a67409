/*
 * Click handler that runs SkinActivity's press feedback on the tapped view and then dismisses the
 * given dialog.
 */
package app.skin.listeners

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class DismissDialogClickListener(
    private val dialog: AlertDialog,
    private val activity: SkinActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        SkinActivity.pressFeedback(v)
        dialog.dismiss()
    }
}
