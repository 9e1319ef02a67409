/*
 * Exercises the remote config three ways: a full served config must land in prefs as the twelve
 * sample values, a config lacking one expected name keeps only what came before it, and an
 * unreachable server leaves every key empty while the home grid still fills.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The remote config is fetched and stored; the delayed start creates the ad managers. */
@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    /**
     * The values the stub server's default config must produce, keyed by the pref names they are
     * stored under.
     */
    private val sample = mapOf(
        "URL_YTB" to "https://www.youtube.com/@skinstudio", "REWARD_MOB" to "reward-unit-1",
        "INTER_MOB" to "interstitial-unit-1", "BANNER_MOB" to "banner-unit-1", "NATIVE_MOB" to "native-unit-1",
        "INTER_FAN" to "fan-interstitial-1", "BANNER_FAN" to "fan-banner-1", "Id_Unity_PREF_KEY" to "unity-game-1",
        "OneSignalKey" to "onesignal-app-1", "ICON_APP" to "file:///android_asset/skin/skin1.png",
        "TITLE_APP" to "More Skins", "URL_APP" to "https://play.google.com/store/apps/details?id=com.example.moreskins"
    )

    @Test
    fun servedConfigStoresTwelveValuesAndDelayedStartCreatesManagers() {
        // use closes the server when the block ends, so the assertions below read only what was
        // stored.
        serveConfig().use {
            app().onCreate()
            awaitPrefs("URL_APP")
        }
        sample.forEach { (key, value) -> assertEquals(key, value, app().preferences.getString(key)) }
        // 600 ms passes the 500 ms delay before the managers are created.
        idle(600)
        // lateinit: reading one that the delayed start did not set throws
        listOf(app().admobManager, app().unityManager, app().fanManager)
    }

    @Test
    fun configWithoutAKeyKeepsOnlyTheValuesBeforeIt() {
        // Renaming nativeAdmob in the stub file breaks the config at NATIVE_MOB: INTER_MOB,
        // earlier, is kept, while NATIVE_MOB and the later URL_APP stay empty.
        val json = java.io.File("stubs/config/worldSkin.json").readText().replace("\"nativeAdmob\"", "\"unknown\"")
        serveConfig(json.toByteArray()).use {
            app().onCreate()
            awaitPrefs("BANNER_MOB")
            idle()
        }
        assertEquals("interstitial-unit-1", app().preferences.getString("INTER_MOB"))
        assertEquals("", app().preferences.getString("NATIVE_MOB"))
        assertEquals("", app().preferences.getString("URL_APP"))
    }

    @Test
    fun unreachableConfigLeavesPrefsEmptyAndTheAppStarts() {
        // the app asked the address pom.xml gives tests, which refuses
        val main = startMain()
        sample.keys.forEach { assertEquals("", app().preferences.getString(it)) }
        listOf(app().admobManager, app().unityManager, app().fanManager)
        assertEquals(13, main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerHome)!!.adapter!!.itemCount)
    }
}
