/*
 * Only plays the activity's shared press feedback on the clicked view; the click triggers no other
 * action.
 */
package app.skin.listeners

import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class NoOpClickListener(private val activity: SkinActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        SkinActivity.pressFeedback(view)
    }
}
