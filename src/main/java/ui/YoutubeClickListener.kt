/*
 * Opens the URL stored under "URL_YTB" in the fragment's store. It tries the YouTube app first
 * and, if that app can't handle it, retries with any app that can view the URL.
 */
package ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.MoreFragment

class YoutubeClickListener(private val fragment: MoreFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // Restricting the intent to the YouTube package makes it throw
            // ActivityNotFoundException when that app is missing, which triggers the unrestricted
            // retry below.
            intent.setPackage("com.google.android.youtube")
            intent.data = Uri.parse(fragment.store?.getString("URL_YTB"))
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(fragment.store?.getString("URL_YTB"))
            fragment.startActivity(intent)
        }
    }
}
