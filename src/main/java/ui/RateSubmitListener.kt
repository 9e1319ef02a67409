/*
 * Dismisses the rate dialog and opens this app's store listing, trying the market: scheme first
 * and the web URL second.
 */
package ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.MoreFragment

class RateSubmitListener(private val fragment: MoreFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // The dialog is dismissed before the navigation is attempted, so it closes even if both
        // attempts fail.
        fragment.dialog!!.dismiss()
        try {
            fragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + fragment.requireActivity().packageName)
                )
            )
        } catch (e: ActivityNotFoundException) {
            fragment.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireActivity().packageName)
                )
            )
        }
    }
}
