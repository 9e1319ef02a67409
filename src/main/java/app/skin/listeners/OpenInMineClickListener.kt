/*
 * Click handler that asks the activity to open the skin in the game. It closes the dialog whether
 * that succeeds or fails with an IOException. Other exceptions leave the dialog open.
 */
package app.skin.listeners

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import java.io.IOException

class OpenInMineClickListener(
    private val dialog: AlertDialog,
    private val activity: SkinActivity
): View.OnClickListener {
    override fun onClick(v: View) {
        try {
            activity.openInMinecraft()
            dialog.dismiss()
        } catch (e: IOException) {
            e.printStackTrace()
            dialog.dismiss()
        }
    }
}
