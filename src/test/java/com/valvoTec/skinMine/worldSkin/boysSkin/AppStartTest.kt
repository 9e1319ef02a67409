/*
 * Follows one launch end to end under Robolectric: with the config server started once for the
 * class, the launcher's particles must move, the splash must finish and start MainActivity, and
 * MainActivity must fill its grid from the skin assets and keep a banner carrying the served unit
 * id in step with its lifecycle.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.os.Looper
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.MainActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SplashActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.animation.AnimationLive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import com.valvoTec.skinMine.worldSkin.boysSkin.adapter.SkinAdapter
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The README's start command: the app comes up as a device would start it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startConfigServer() {
            // Runs once before the class's tests, so the config request made at app start gets an
            // answer.
            serveConfig()
        }
    }

    @Test
    fun launcherShowsParticlesThenMainScreenWithGridAndBanner() {
        // Pausing the choreographer ties animation frames to the looper's simulated clock, so each
        // idleFor drives the particles forward.
        ShadowChoreographer.setPaused(true)
        val app = app()
        // Waits for the stored config to include URL_APP before anything is launched.
        awaitPrefs("URL_APP")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splashController = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        val splash = splashController.get()
        val particles = (splash.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
                as android.view.ViewGroup).getChildAt(0) as AnimationLive
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // A change in y between 100 ms and 300 ms shows the particle animator is running.
        val firstY = particles.smallParticles[0]!!.y
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertNotEquals(firstY, particles.smallParticles[0]!!.y)

        // 900 ms in total passes the splash's 800 ms delay, so it is finishing and has started
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        splashController.pause().stop().destroy()
        assertFalse("the particles stop with the launcher", particles.animator!!.isStarted)

        // The stored banner id confirms the served config is in prefs before MainActivity is
        // built.
        assertEquals("banner-unit-1", app.preferences.getString("BANNER_MOB"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val main = controller.get()
        // Idling 500 ms lets posted work run, so the grid and banner are in place when read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val grid = main.findViewById<RecyclerView>(R.id.recyclerHome)
        val skins = (grid.adapter as SkinAdapter).items.filterIsInstance<SkinModel>()
        // Each file in the assets' skin folder must show up as one SkinModel; other item kinds in
        // the adapter are filtered out first.
        assertEquals(app.assets.list("skin")!!.size, skins.size)
        val banner = main.findViewById<RelativeLayout>(R.id.adView).getChildAt(0) as AdView
        assertEquals("banner-unit-1", banner.adUnitId)
        // the banner keeps to its own height: the grid and the bottom bar stay in the window
        assertTrue(grid.height > 0)
        val bar = main.findViewById<android.view.View>(R.id.navId)
        assertTrue(bar.bottom in 1..main.window.decorView.height)
        // the banner follows MainActivity's lifecycle
        controller.pause()
        assertTrue(banner.isPaused)
        controller.resume()
        assertFalse(banner.isPaused)
        controller.pause().stop().destroy()
        assertTrue(banner.isDestroyed)
    }
}
