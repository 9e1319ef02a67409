/*
 * Runs MainApp's delayed start and MainActivity with an empty id store, then lets the posted load
 * failures run. It checks each network's state, the banner slot and the grid, and that a tap goes
 * straight to SkinActivity.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.unity3d.ads.UnityAds
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.FanManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.UnityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With no ad ids at all every ad fails through AdMob, FAN and Unity, and the app goes the direct way. */
@RunWith(RobolectricTestRunner::class)
class NoAdIdsTest {
    @Test
    fun everyAdFailsAndTheSkinOpensAtOnce() {
        val main = startMain()
        // Each failed load is reported by a posted callback, so the looper must run before the
        // flags are read.
        idle()
        assertFalse(AdmobManager.isInterAdmobLoaded || FanManager.isInterFanLoad || UnityManager.isInterUnityLoaded)
        assertFalse(UnityAds.isInitialized())
        val banner = main.findViewById<RelativeLayout>(R.id.adView)!!
        // The slot ends with a single child, FAN's view, although AdMob's banner was tried before
        // it.
        assertEquals(1, banner.childCount)
        assertTrue("FAN's failed banner is the last one tried", banner.getChildAt(0) is com.facebook.ads.AdView)
        val grid = main.findViewById<RecyclerView>(R.id.recyclerHome)!!
        assertEquals("no native ads", 13, grid.adapter!!.itemCount)
        // Clears the intents from startup so the next one read is the tap's.
        generateSequence { nextStarted() }.toList()
        tapSkin(main, 0)
        assertEquals(SkinActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
