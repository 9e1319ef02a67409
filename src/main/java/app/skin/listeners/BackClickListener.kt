/*
 * Forwards a click on whatever view it is attached to as a back press to the given SkinActivity.
 */
package app.skin.listeners

import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class BackClickListener(private val activity: SkinActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
