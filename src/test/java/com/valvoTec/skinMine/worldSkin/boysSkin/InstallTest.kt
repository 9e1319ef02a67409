/*
 * Works the install dialog on the skin screen. It covers the .mcpack zip written for a skin and
 * its entries, and the import path with and without a reward ad. It also covers the store offer
 * when the game's package is missing, a denied storage permission and the promoted-app row. Most
 * tests grant storage and register the game's package on the shadow package manager, then tap
 * install and drive the dialog through timed idle steps. FileProvider's static root cache is
 * cleared first, so content URIs resolve against this test's files directory.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import permission.PermissionActivity
import java.util.zip.ZipFile

/** The skin pack, its dialog and Minecraft; the promoted app row. */
@RunWith(RobolectricTestRunner::class)
class InstallTest {
    /** The host's side: FileProvider keeps the roots of the first test's files dir for the JVM's life. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Taps install and returns the dialog it opened. ShadowDialog only tracks the latest, so this
     * must read it right after the click.
     */
    private fun install(skin: SkinActivity): AlertDialog {
        skin.findViewById<View>(R.id.btn_install).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Non-null lookup, so a missing view fails the test at once.
     */
    private fun AlertDialog.view(id: Int) = findViewById<View>(id)!!

    private fun grantStorage() = shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Registers just a package name. With it the dialog shows the import layout; without it, the
     * store offer.
     */
    private fun installMinecraft() =
        shadowOf(app().packageManager).installPackage(PackageInfo().apply { packageName = "com.mojang.minecraftpe" })

    @Test
    fun installWritesThePackAndOpensItInMinecraft() {
        grantStorage()
        installMinecraft()
        val skin = openSkin(5)
        val dialog = install(skin)
        assertTrue(dialog.isShowing)
        assertEquals("Waiting", (dialog.view(R.id.textWait) as TextView).text.toString())

        val pack = skin.getPackFile()
        assertEquals("5.mcpack", pack.name)
        // Reads every zip entry into memory keyed by path, so the set of names and each file's
        // bytes can be checked.
        val entries = ZipFile(pack).use { zip -> zip.entries().toList().associate { it.name to zip.getInputStream(it).readBytes() } }
        assertEquals(setOf("manifest.json", "skins.json", "texts/en_US.lang", "texts/languages.json", "skin5.png"), entries.keys)
        val manifest = JSONObject(String(entries.getValue("manifest.json")))
        assertEquals("skinPack 5", manifest.getJSONObject("header").getString("name"))
        val module = manifest.getJSONArray("modules").getJSONObject(0)
        assertEquals("skin_pack", module.getString("type"))
        assertNotEquals(manifest.getJSONObject("header").getString("uuid"), module.getString("uuid"))
        val skins = JSONObject(String(entries.getValue("skins.json")))
        assertEquals("pack 5 by Skinsmith", skins.getString("serialize_name"))
        val entry = skins.getJSONArray("skins").getJSONObject(0)
        assertEquals("Skin Hero 5", entry.getString("localization_name"))
        assertEquals("skin5.png", entry.getString("texture"))
        // Both lang keys are built from the pack's serialize name, the second also from the skin
        // title, joined by a newline with none trailing.
        assertEquals(
            "skinpack.pack 5 by Skinsmith=pack 5 by Skinsmith\nskin.pack 5 by Skinsmith.Skin Hero 5=Skin Hero 5",
            String(entries.getValue("texts/en_US.lang"))
        )
        assertEquals("en_US", JSONArray(String(entries.getValue("texts/languages.json"))).getString(0))
        // The texture in the pack is the bundled asset copied byte for byte.
        assertTrue(app().assets.open("skin/skin5.png").readBytes().contentEquals(entries.getValue("skin5.png")))

        // After two seconds the dialog has switched to the import layout. The promoted-app row
        // stays hidden because no app ids were saved.
        idle(2000)
        assertEquals(View.VISIBLE, dialog.view(R.id.importLayout).visibility)
        assertEquals(View.GONE, dialog.view(R.id.progressImport).visibility)
        assertEquals(View.GONE, dialog.view(R.id.layoutAdsApps).visibility)
        dialog.view(R.id.to_Mine).performClick()
        // With no reward ad, the dialog shows this text for 1.5 s before revealing the open
        // button.
        assertEquals("Loading Ads", (dialog.view(R.id.textWait) as TextView).text.toString())
        idle(1500)
        val open = dialog.view(R.id.OpenButton)
        assertEquals(View.VISIBLE, open.visibility)
        open.performClick()
        val intent = nextStarted()!!
        assertEquals("com.mojang.minecraftpe", intent.`package`)
        assertEquals("application/octet-stream", intent.type)
        // The pack goes out as a FileProvider content URI under a packs root, readable by the
        // receiver through the read-grant flag.
        assertEquals("content://${app().packageName}.FileProvider/packs/5.mcpack", intent.data.toString())
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withARewardAdTheOpenButtonComesAfterTheReward() {
        grantStorage()
        installMinecraft()
        saveIds("REWARD_MOB" to "reward-unit-1")
        val skin = openSkin(3)
        val dialog = install(skin)
        idle(2000)
        assertTrue(AdmobManager.rewardAdmobLoaded)
        dialog.view(R.id.to_Mine).performClick()
        // 1499 ms then 1 ms pins the delay: at exactly 1.5 s the reward is shown and the open
        // button appears.
        idle(1499)
        assertEquals(View.GONE, dialog.view(R.id.OpenButton).visibility)
        idle(1)
        assertFalse("the reward ad was shown", AdmobManager.rewardAdmobLoaded)
        assertEquals(View.VISIBLE, dialog.view(R.id.OpenButton).visibility)
        dialog.view(R.id.OpenButton).performClick()
        assertEquals("com.mojang.minecraftpe", nextStarted()!!.`package`)
    }

    @Test
    fun withoutMinecraftTheStoreIsOfferedAndCloseDeletesThePack() {
        grantStorage()
        val skin = openSkin(2)
        val dialog = install(skin)
        idle(2000)
        assertEquals(View.VISIBLE, dialog.view(R.id.noMinecraft).visibility)
        assertEquals(View.GONE, dialog.view(R.id.importLayout).visibility)
        dialog.view(R.id.installMinecraft).performClick()
        assertEquals("market://details?id=com.mojang.minecraftpe", nextStarted()!!.data.toString())
        // The pack stays on disk while the store is offered and is deleted only when the dialog
        // closes.
        assertTrue(skin.getPackFile().exists())
        dialog.view(R.id.closeDialog).performClick()
        assertFalse(skin.getPackFile().exists())
        assertFalse(dialog.isShowing)
        assertEquals("Canceled Install Skin" to Color.DKGRAY, latestToast())
    }

    @Test
    fun deniedStoragePermissionClosesTheDialog() {
        val skin = openSkin(1)
        // Drains the requests made while the skin screen opened; each must target
        // PermissionActivity.
        val asked = generateSequence { nextStarted() }.toList()
        assertTrue(asked.all { it.component!!.className == PermissionActivity::class.java.name })
        val dialog = install(skin)
        val ask = nextStarted()!!
        // Builds PermissionActivity from the intent the install tap started and feeds it a denial,
        // which is what closes the dialog.
        val asking = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        asking.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(dialog.isShowing)
        assertEquals("Permission Denied" to Color.RED, latestToast())
    }

    @Test
    fun promotedAppRowShowsTheConfiguredAppAndOpensIt() {
        grantStorage()
        // The icon is a local asset URL, so Glide loads it with no network.
        saveIds("ICON_APP" to "file:///android_asset/skin/skin1.png", "TITLE_APP" to "More Skins", "URL_APP" to "https://example.com/more")
        val dialog = install(openSkin(1))
        val row = dialog.view(R.id.layoutAdsApps)
        assertEquals(View.VISIBLE, row.visibility)
        assertEquals("More Skins", (dialog.view(R.id.titleAppAds) as TextView).text.toString())
        val icon = dialog.view(R.id.iconAds) as ImageView
        // Glide sets the drawable off the main thread's call path, so await polls until it
        // appears.
        await { icon.drawable != null }
        assertNotNull("Glide loaded the icon", icon.drawable)
        row.performClick()
        assertEquals("https://example.com/more", nextStarted()!!.data.toString())
    }
}
