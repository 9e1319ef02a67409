/*
 * Draws rising particles in three layers of 11, and each layer uses its own drawable taken from
 * the view's styled attributes. onSizeChanged places every particle below the bottom edge, and
 * updateParticles moves each one up by speed times elapsed time and recycles any that leave the
 * top. onDraw paints the layers in order and ties each particle's rotation to its height. A
 * TimeAnimator started in the constructor sends its ticks to an AnimationTimeListener built with
 * this view, and in edit mode none of this is set up.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.animation

import android.animation.TimeAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import ads.helpers.CommonUtils
import animation.AnimationTimeListener
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.random.Random

class AnimationLive : View {
    /**
     * Fixed seed, so every instance produces the same sequence of particle positions, sizes and
     * speeds.
     */
    val random = Random(1337)
    val smallParticles = arrayOfNulls<Particle>(11)
    val mediumParticles = arrayOfNulls<Particle>(11)
    val largeParticles = arrayOfNulls<Particle>(11)
    var shapeDrawable1: Drawable? = null
    var shapeDrawable2: Drawable? = null
    var shapeDrawable3: Drawable? = null
    /**
     * Half of shapeDrawable1's larger intrinsic side, in pixels; it sizes all three layers.
     */
    var halfSize = 0f
    /**
     * Pixels per second at full alpha and scale: 200 dp/s, so 400 px/s at density 2.
     */
    var speedScale = 0f
    var animator: TimeAnimator? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            if (context != null) {
                val attributes = context.theme?.obtainStyledAttributes(attrs, CommonUtils.iconAttrs, 0, 0)
                if (attributes != null) {
                    try {
                        // Indices 0 to 2 of CommonUtils.iconAttrs pick the three drawables,
                        // falling back to the bundled shapes when an attribute is absent.
                        val shapeResId1 = attributes.getResourceId(0, R.drawable.shap1)
                        val shapeResId2 = attributes.getResourceId(1, R.drawable.shap2)
                        val shapeResId3 = attributes.getResourceId(2, R.drawable.shap3)
                        shapeDrawable1 = ContextCompat.getDrawable(context, shapeResId1)
                        shapeDrawable2 = ContextCompat.getDrawable(context, shapeResId2)
                        shapeDrawable3 = ContextCompat.getDrawable(context, shapeResId3)
                    } finally {
                        attributes.recycle()
                    }
                }
            }
            // shapeDrawable1!! throws if the context or the styled attributes were null, since the
            // drawables are then never set.
            halfSize = (max(shapeDrawable1!!.intrinsicWidth, shapeDrawable1!!.intrinsicHeight)
                    / 2f)
            speedScale = 200 * resources.displayMetrics.density
            animator = TimeAnimator()
            // The particle arrays are only filled in onSizeChanged, so AnimationTimeListener drops
            // the ticks that come before the first layout.
            animator!!.setTimeListener(AnimationTimeListener(this))
            animator?.start()
        }
    }

    fun drawLayer(
        canvas: Canvas,
        shapeDrawable: Drawable?,
        particles: Array<Particle?>
    ) {
        val height = height
        for (p in particles) {
            // p!! relies on onSizeChanged having filled every slot before the first draw.
            val scale = p!!.scale
            val size = scale * halfSize

            // Don't waste time drawing if it's above the top edge rotated or below the bottom edge
            if (p.y + size < 0 || p.y - size > height) {
                continue
            }
            val saveCount = canvas.save()
            canvas.translate(p.x, p.y)
            // Rotation falls from 360 degrees at the bottom to 0 as the particle rises: with
            // height 800 and y + size at 400, the shape turns 180 degrees.
            canvas.rotate(360 * ((p.y + size) / height))
            shapeDrawable?.setBounds(-size.roundToInt(), -size.roundToInt(), size.roundToInt(), size.roundToInt())
            shapeDrawable?.alpha = (p.alpha * 255f).roundToInt()
            shapeDrawable?.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    fun resetParticle(p: Particle, width: Int, height: Int) {
        // Scale falls in [0.35, 0.85); alpha and speed both grow with it, so larger particles are
        // brighter and faster on average.
        p.scale = 0.35f + random.nextFloat() * 0.5f
        p.x = random.nextFloat() * width
        // Starts below the bottom edge, plus up to a quarter of the height: with height 800,
        // halfSize 24 and scale 0.5, y lands between 812 and 1012.
        p.y = height + (halfSize * p.scale) + random.nextFloat() * (height / 4f)
        p.alpha = p.scale * 0.5f + random.nextFloat() * 0.8f
        // Example: scale 0.6 and alpha 0.7 at speedScale 400 give 168 px per second.
        p.speed = p.alpha * speedScale * p.scale
    }

    fun updateParticles(dt: Long, particles: Array<Particle?>) {
        // dt is in milliseconds; a 16 ms step at 168 px/s moves a particle about 2.7 px up.
        val seconds = dt / 1000f
        val width = width
        val height = height
        for (p in particles) {
            p!!.y -= p.speed * seconds
            // A particle is recycled only once its whole half-size has passed the top edge,
            // matching the cull test in drawLayer.
            if (p.y + (halfSize * p.scale) < 0) {
                resetParticle(p, width, height)
            }
        }
    }

    // The animator runs only while the view is in a window: a detached view stops ticking and
    // lets go of its context, and starts again if it is attached once more.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On the first attach the constructor has already started the animator, so only a start
        // after a cancel gets through.
        if (animator?.isStarted == false) animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    /**
     * Layers draw small, medium and large in that order, so later layers appear on top.
     */
    override fun onDraw(canvas: Canvas) {
        drawLayer(canvas, shapeDrawable1, smallParticles)
        drawLayer(canvas, shapeDrawable2, mediumParticles)
        drawLayer(canvas, shapeDrawable3, largeParticles)
    }

    /**
     * Every size change replaces all 33 particles with fresh ones below the new bottom edge, so
     * the animation starts over on each resize.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        for (i in smallParticles.indices) {
            val p = Particle()
            resetParticle(p, w, h)
            smallParticles[i] = p
        }
        for (i in mediumParticles.indices) {
            val p = Particle()
            resetParticle(p, w, h)
            mediumParticles[i] = p
        }
        for (i in largeParticles.indices) {
            val p = Particle()
            resetParticle(p, w, h)
            largeParticles[i] = p
        }
    }

    /**
     * Holds the position in view pixels, the scale as a multiple of halfSize, the alpha as a
     * fraction later multiplied by 255, and the speed in pixels per second.
     */
    inner class Particle {
        var x = 0f
        var y = 0f
        var scale = 0f
        var alpha = 0f
        var speed = 0f
    }

    companion object {
        const val defaultIndex = 0
    }
}
