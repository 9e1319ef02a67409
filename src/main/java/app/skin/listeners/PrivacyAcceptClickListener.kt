/*
 * Click handler for the privacy prompt. It closes the dialog, then writes false under the privacy
 * key and commits it. Nothing is written when the activity has no preferences object.
 */
package app.skin.listeners

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.MainActivity

class PrivacyAcceptClickListener(
    private val dialog: AlertDialog,
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        val preferences = activity.preferences
        if (preferences != null) {
            preferences.editor?.putBoolean("privacy", false)
            preferences.editor?.commit()
        }
    }
}
