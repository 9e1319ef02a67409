/*
 * Click handler that opens an external link chosen by an integer action code, with the target cast
 * to match. Action 0 expects a SkinActivity and opens the game's store listing. Any other value
 * expects a MoreFragment and opens a web page. A mismatched target and action throws a
 * ClassCastException.
 */
package app.skin.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.MoreFragment

class StoreLinkClickListener(
    private val target: Any,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val activity = target as SkinActivity

                SkinActivity.pressFeedback(v)
                // The market URI needs a store app. If none handles it, startActivity throws
                // ActivityNotFoundException, and the same listing is opened through its https
                // address instead.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.mojang.minecraftpe")
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe")
                        )
                    )
                }
            }
            else -> {
                val fragment = target as MoreFragment
                try {
                    val urlIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://studio.example/accueil")
                    )
                    // requireContext throws if the fragment is not attached. The surrounding catch
                    // takes that and any start failure and prints the stack trace instead of
                    // letting it propagate.
                    val handlers = fragment.requireContext().packageManager.queryIntentActivities(
                        urlIntent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    )
                    // The activity is started only when at least one handler matched, so with no
                    // browser the click does nothing.
                    if (handlers.isNotEmpty()) {
                        fragment.startActivity(urlIntent)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
}
