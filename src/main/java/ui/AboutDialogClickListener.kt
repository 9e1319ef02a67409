/*
 * On click, inflates the about layout, fills in the version text, and shows it in an AlertDialog
 * attached to the fragment's activity, with an OK button that only dismisses it.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.MoreFragment

class AboutDialogClickListener(private val fragment: MoreFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val inflater = LayoutInflater.from(fragment.context)
        val view: View = inflater.inflate(R.layout.dialog_about, null)

        val appVersionTextView = view.findViewById<TextView>(R.id.txt_app_version)

        // The version shown is a fixed string, not read from the package info.
        appVersionTextView.text = "Version 1.0.0"

        val dialog: AlertDialog.Builder = AlertDialog.Builder(fragment.requireActivity())
        dialog.setView(view)
        dialog.setPositiveButton("OK", DialogDismissListener())
        dialog.create().show()
    }

}
