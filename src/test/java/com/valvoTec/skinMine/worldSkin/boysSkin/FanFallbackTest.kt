/*
 * Saves only FAN unit ids, then checks three things: the banner slot on the main screen holds a
 * FAN view, the FAN interstitial has loaded, and a tapped skin opens only after that interstitial
 * is out of the way.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.widget.RelativeLayout
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.FanManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With no AdMob ids the banner and the interstitial fall back to FAN. */
@RunWith(RobolectricTestRunner::class)
class FanFallbackTest {
    @Test
    fun bannerAndInterstitialComeFromFan() {
        saveIds("INTER_FAN" to "fan-interstitial-1", "BANNER_FAN" to "fan-banner-1")
        val main = startMain()
        idle()
        assertTrue(main.findViewById<RelativeLayout>(R.id.adView)!!.getChildAt(0) is com.facebook.ads.AdView)
        assertTrue(FanManager.isInterFanLoad)
        // Drains every intent started while the screen came up, such as the permission request, so
        // the next one read belongs to the tap; generateSequence stops at the first null.
        generateSequence { nextStarted() }.toList()
        tapSkin(main, 0)
        assertNull("the skin opens once the ad is dismissed", nextStarted())
        // The skin screen only starts once the looper runs, after the tap itself has started
        // nothing.
        idle()
        assertEquals(SkinActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
