/*
 * Opens the address stored under URL_APP in the activity preferences with an ACTION_VIEW intent,
 * for the promoted-app row of the export dialog.
 */
package app.skin.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class OpenUrlClickListener(private val activity: SkinActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        activity.preferences?.getString("URL_APP")
                    )
                )
            )
        } catch (e: ActivityNotFoundException) {
            // If no installed app can handle the link, the click only logs the error.
            e.printStackTrace()
        }
    }
}
