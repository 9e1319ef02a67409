/*
 * Seeds only a Unity game id and starts MainActivity. It checks that the banner slot holds Unity's
 * BannerView and that Unity's interstitial is loaded, then that a tap waits on that ad before
 * SkinActivity starts.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.widget.RelativeLayout
import com.unity3d.services.banners.BannerView
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.UnityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With only a Unity game id the banner and the interstitial fall through AdMob and FAN to Unity. */
@RunWith(RobolectricTestRunner::class)
class UnityFallbackTest {
    @Test
    fun bannerAndInterstitialComeFromUnity() {
        saveIds("Id_Unity_PREF_KEY" to "unity-game-1")
        val main = startMain()
        idle()
        assertTrue(main.findViewById<RelativeLayout>(R.id.adView)!!.getChildAt(0) is BannerView)
        assertTrue(UnityManager.isInterUnityLoaded)
        generateSequence { nextStarted() }.toList()
        tapSkin(main, 0)
        // The tap only shows the ad; the skin screen starts once the looper has run the ad's
        // completion.
        assertNull("the skin opens once the ad completes", nextStarted())
        idle()
        assertEquals(SkinActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
