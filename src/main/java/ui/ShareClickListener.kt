/*
 * Builds an ACTION_SEND text intent holding the store link for the running package and opens it
 * through an untitled chooser.
 */
package ui

import android.content.Intent
import android.view.View

import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.MoreFragment

/**
 * Shares the app's store page as plain text through the system's share sheet.
 */
class ShareClickListener(private val fragment: MoreFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=" + fragment.requireActivity().packageName
        )
        fragment.startActivity(Intent.createChooser(intent, null))
    }
}
