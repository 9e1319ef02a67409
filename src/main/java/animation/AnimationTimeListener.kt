package animation

import android.animation.TimeAnimator

import com.valvoTec.skinMine.worldSkin.boysSkin.animation.AnimationLive

class AnimationTimeListener(private val animationView: AnimationLive) : TimeAnimator.TimeListener {

    override fun onTimeUpdate(timeAnimator: TimeAnimator, totalTime: Long, deltaTime: Long) {
        // Particles are advanced and redrawn only once the view is laid out. Ticks that arrive
        // earlier are dropped, not queued.
        if (animationView.isLaidOut()) {
            animationView.mediumParticles.let { animationView.updateParticles(deltaTime, it) }
            animationView.largeParticles.let { animationView.updateParticles(deltaTime, it) }
            animationView.smallParticles.let { animationView.updateParticles(deltaTime, it) }
            animationView.invalidate()
        }
    }

}
