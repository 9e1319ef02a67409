/*
 * Opens SkinActivity for a bundled skin and drives its controls with the looper clock.
 * Auto-turning advances renderConfig.rotation[1] as looper time passes, and the rotate button
 * pauses it so that a drag steers instead. The heart writes to FavoriteDbHelper, and the walk
 * button cycles the renderer's model flags.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.prefs.FavoriteDbHelper
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.nativeAd.TemplateView
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.skinRender.SkinGLSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The skin screen's title, back, heart, 3D figure and its controls, native ad. */
@RunWith(RobolectricTestRunner::class)
class SkinScreenTest {
    private fun SkinActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTitleTextureAndNativeAdAndBackCloses() {
        // Saved before the screen opens so its native ad loads with this unit; the AdMob stub's
        // AdLoader names each ad by its number and unit.
        saveIds("NATIVE_MOB" to "native-unit-1")
        val skin = openSkin(4)
        assertEquals("Skin Hero 4", skin.text(R.id.skin_title))
        val surface = skin.findViewById<SkinGLSurfaceView>(R.id.surfaceSkin)
        assertSame(skin.renderer, surface.renderer)
        assertEquals(64, skin.renderer!!.texture!!.width)
        assertTrue(skin.renderer!!.textureReady)
        val ad = skin.findViewById<TemplateView>(R.id.nativeAd)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals("Ad 1 of native-unit-1", (ad.getChildAt(0) as TextView).text.toString())
        skin.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(skin.isFinishing)
    }

    @Test
    fun heartTogglesTheFavourite() {
        val skin = openSkin(2)
        val heart = skin.findViewById<ImageView>(R.id.btn_heart)
        // Before any click the heart shows fav_in_selected. Adding skin/skin2.png switches it to
        // fav_selected, and a second click removes the row.
        assertEquals(R.drawable.fav_in_selected, shadowOf(heart.drawable).createdFromResId)
        heart.performClick()
        assertEquals("skin/skin2.png", FavoriteDbHelper(app()).getFavorites().single().imgNamePath)
        assertEquals(R.drawable.fav_selected, shadowOf(heart.drawable).createdFromResId)
        heart.performClick()
        assertTrue(FavoriteDbHelper(app()).getFavorites().isEmpty())
    }

    @Test
    fun figureTurnsByItselfUntilPausedThenADragTurnsIt() {
        val screen = skinScreen(1)
        val skin = screen.get()
        val rotation = skin.renderer!!.renderConfig.rotation
        idle(90)
        val turning = rotation[1]
        idle(90)
        // Two 90 ms steps apart the angle differs, so turning needs no input.
        assertNotEquals(turning, rotation[1])
        assertEquals("Pause Rotate", skin.text(R.id.txt_pause))

        val button = skin.findViewById<View>(R.id.btn_rotation)
        button.performClick()
        // A click scales the button to 0.95 at once and back to 1 within 300 ms.
        assertEquals(0.95f, button.scaleX)
        idle(300)
        assertEquals("press feedback ends", 1f, button.scaleX)
        assertEquals("Play Rotate", skin.text(R.id.txt_pause))
        val paused = rotation[1]
        idle(90)
        assertEquals(paused, rotation[1])

        val surface = skin.findViewById<View>(R.id.surfaceSkin)
        fun touch(action: Int, x: Float) = surface.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100f, 0))
        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_MOVE, 200f)
        // A drag from x 100 to 200 adds 2 degrees, which is 0.02 per pixel.
        assertEquals(paused + 2f, rotation[1])

        button.performClick()
        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_MOVE, 300f)
        // No looper time passes after resuming, so auto-turning has not moved the angle here
        // either.
        assertEquals("while it turns by itself a drag does not steer", paused + 2f, rotation[1])

        screen.pause().stop().destroy()
        // Destroying the activity stops the tick, so rotationAngle stays put.
        val closed = skin.rotationAngle
        idle(90)
        assertEquals("turning stops with the screen", closed, skin.rotationAngle)
    }

    @Test
    fun rotationWrapsAt360() {
        val skin = openSkin(1)
        skin.rotationAngle = 359f
        // Each 9 ms step adds 0.5 degree, so 359 becomes 359.5. On the next step 360 wraps to 0,
        // which also reaches rotation[1].
        idle(9)
        assertEquals(359.5f, skin.rotationAngle)
        idle(9)
        assertEquals(0f, skin.rotationAngle)
        assertEquals(0f, skin.renderer!!.renderConfig.rotation[1])
    }

    @Test
    fun walkButtonCyclesRunningHeadAnimationAndStop() {
        val skin = openSkin(1)
        val renderer = skin.renderer!!
        val button = skin.findViewById<View>(R.id.btn_WalkRun)
        // Three clicks run a cycle: running, then running with head animation, then stopped; the
        // fourth click starts running again.
        button.performClick()
        assertTrue(renderer.model.run)
        assertFalse(renderer.isHeadAnimation)
        assertEquals("Running", skin.text(R.id.txt_walk))
        button.performClick()
        assertTrue(renderer.model.run && renderer.isHeadAnimation)
        assertEquals("Stop Run", skin.text(R.id.txt_walk))
        button.performClick()
        assertFalse(renderer.model.run || renderer.isHeadAnimation)
        assertEquals("Start Walking", skin.text(R.id.txt_walk))
        button.performClick()
        assertTrue(renderer.model.run)
    }
}
