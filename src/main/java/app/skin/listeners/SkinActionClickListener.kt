/*
 * Plays press feedback and then toggles the skin preview's rotation in the activity on each click.
 */
package app.skin.listeners

import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class SkinActionClickListener(private val activity: SkinActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        SkinActivity.pressFeedback(view)
        activity.toggleRotation()
    }
}
