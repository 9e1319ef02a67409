/*
 * passwordField is nullable, so a holder may have no field to toggle.
 */
package password

import android.widget.EditText

/**
 * What MultiActionClickListener toggles: the field whose text it hides or shows, and the holder's
 * own refresh afterwards.
 */
interface PasswordFieldHolder {
    val passwordField: EditText?
    fun update()
}
