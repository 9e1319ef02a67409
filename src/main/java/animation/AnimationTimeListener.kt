/*
 * Advances a particle animation once per TimeAnimator tick: it moves the view's medium, large and
 * small particle sets by the time since the last frame and then asks the view to redraw.
 */
package animation

import android.animation.TimeAnimator

import com.valvoTec.skinMine.worldSkin.boysSkin.animation.AnimationLive

class AnimationTimeListener(private val animationView: AnimationLive) : TimeAnimator.TimeListener {

    override fun onTimeUpdate(timeAnimator: TimeAnimator, totalTime: Long, deltaTime: Long) {
        // Ticks that arrive before the view is laid out are dropped, not saved up, so the first
        // update after layout only covers that tick's deltaTime.
        if (animationView.isLaidOut()) {
            animationView.updateParticles(deltaTime, animationView.mediumParticles)
            animationView.updateParticles(deltaTime, animationView.largeParticles)
            animationView.updateParticles(deltaTime, animationView.smallParticles)
            animationView.invalidate()
        }
    }

}
