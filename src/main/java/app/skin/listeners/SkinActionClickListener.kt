package app.skin.listeners

import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

/**
 * Gives press feedback, then starts or pauses the model's rotation.
 */
class SkinActionClickListener(private val activity: SkinActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        SkinActivity.pressFeedback(view)
        activity.toggleRotation()
    }
}
