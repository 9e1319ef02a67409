/*
 * Closes the dialog when any of its buttons is pressed.
 */
package ui

import android.content.DialogInterface

class DialogDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
