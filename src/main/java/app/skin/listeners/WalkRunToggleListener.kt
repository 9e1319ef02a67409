/*
 * Steps the skin preview through walk, run and head animation states on each click, using the
 * activity's animationMode as a counter.
 */
package app.skin.listeners

import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class WalkRunToggleListener(private val activity: SkinActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        SkinActivity.pressFeedback(view)
        // Mode 1 starts running, mode 2 adds head animation, and mode 3 clears both and resets to
        // 0, which the increment below turns into 1. Other values, such as 0, change nothing but
        // are still incremented.
        when (activity.animationMode) {
            1 -> {
                activity.renderer?.model?.run = true
                activity.walkText?.text = "Running"
                activity.walkButton?.setImageResource(R.drawable.ic_run)
            }

            2 -> {
                activity.renderer?.isHeadAnimation = true
                activity.walkText?.text = "Stop Run"
                activity.walkButton?.setImageResource(R.drawable.ic_pause)
            }

            3 -> {
                activity.renderer?.model?.run = false
                activity.renderer?.isHeadAnimation = false
                activity.walkText?.text = "Start Walking"
                activity.walkButton?.setImageResource(R.drawable.ic_walk)
                activity.animationMode = 0
            }
        }
        // Runs after every branch, so the mode advances by one per click.
        activity.animationMode += 1
    }
}
