package com.valvoTec.skinMine.worldSkin.boysSkin

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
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
        val grid = main.findViewById<RecyclerView>(R.id.recyclerHome)!!
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imageSkin).performClick()
        assertNull("the skin opens once the ad completes", nextStarted())
        idle()
        assertEquals(SkinActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
