/*
 * Shared click handler whose behaviour is picked by an integer action code, with the target cast
 * to match. Action 0 expects a MainActivity and opens a web page. Any other value expects a
 * PasswordFieldHolder and toggles password masking. A mismatched target and action throws a
 * ClassCastException at click time.
 */
package app.skin.listeners

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.MainActivity
import password.PasswordFieldHolder

class MultiActionClickListener(
    private val target: Any,
    private val action: Int
): View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val activity = target as MainActivity

                val urlIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://studio.example/accueil")
                    )
                // Querying for a matching activity first means the start call is skipped quietly
                // when nothing can handle the URL, instead of throwing.
                val handlers = activity.packageManager.queryIntentActivities(
                    urlIntent, PackageManager.MATCH_DEFAULT_ONLY
                )
                if (handlers.isNotEmpty()) {
                    activity.startActivity(urlIntent)
                }
            }
            else -> {
                val holder = target as PasswordFieldHolder
                val passwordField = holder.passwordField ?: return
                // The cursor end is saved before the transformation method is swapped and restored
                // afterwards, but only when it is non-negative.
                val selection = passwordField.selectionEnd
                val method = passwordField.transformationMethod
                // Any non-password method, null included, counts as visible, so the first tap on a
                // plain field masks it.
                if (method !is PasswordTransformationMethod) {
                    passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    passwordField.transformationMethod = null
                }
                if (selection >= 0) {
                    passwordField.setSelection(selection)
                }
                holder.update()
            }
        }
    }
}
