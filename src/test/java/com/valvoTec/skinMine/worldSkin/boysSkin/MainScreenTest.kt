/*
 * Starts MainActivity under different permission and preference states and checks what the user
 * sees. It covers the granted and denied storage toasts, and the privacy dialog with its link and
 * accept button. It also covers the bottom navigation swapping fragments, and back closing the
 * screen. Permission results are fed in by building PermissionActivity from the intent the main
 * screen started.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.FavoriteFragment
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.HomeFragment
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.MoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import permission.PermissionActivity

/** The main screen and its toasts: permission, privacy dialog, bottom bar, back. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun grantedStoragePermissionShowsSuccessToast() {
        // Granting before start lets the success toast show straight from launch.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        startMain()
        assertEquals("Permission Granted" to Color.parseColor("#2a9e2a"), latestToast())
    }

    @Test
    fun deniedStoragePermissionShowsMessageAndErrorToast() {
        startMain()
        val ask = nextStarted()!!
        assertEquals(PermissionActivity::class.java.name, ask.component!!.className)
        val asking = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        // The shadow records the last request, which must include the storage permission.
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in shadowOf(asking).lastRequestedPermission.requestedPermissions)
        asking.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(asking.isFinishing)
        // A denial gives two toasts: the explanation text first, then the red Permission Denied
        // one that latestToast returns.
        assertTrue(ShadowToast.showedToast("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]"))
        assertEquals("Permission Denied" to Color.RED, latestToast())
    }

    @Test
    fun privacyDialogOpensStudioPageAndIsNotShownAgainOnceAccepted() {
        val main = startMain()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        nextStarted() // the permission request
        val link = dialog.findViewById<TextView>(R.id.link_privacy)!!
        link.performClick()
        // With no activity able to handle the link, tapping it starts nothing and does not crash.
        assertNull("no browser, nothing opens", nextStarted())
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/accueil"))
        // Registers a handler for that exact view intent so the second tap resolves.
        installHandler(page, "com.example.browser")
        link.performClick()
        assertEquals(page.data, nextStarted()!!.data)

        dialog.findViewById<Button>(R.id.accept_continue)!!.performClick()
        assertFalse(dialog.isShowing)
        // Accepting stores privacy as false; the default of true here makes a missing key fail the
        // check.
        assertFalse(main.preferences!!.prefs!!.getBoolean("privacy", true))
        // Counts the dialogs shown so far; a second MainActivity reading the stored flag must add
        // none.
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(com.valvoTec.skinMine.worldSkin.boysSkin.activities.MainActivity::class.java).setup()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun bottomBarSwitchesScreensAndBackCloses() {
        val main = startMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.navId)!!
        // Reads whatever fragment currently fills the container.
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.counter_fragment)
        assertTrue(shown() is HomeFragment)
        nav.selectedItemId = R.id.nav_favorite
        // Fragment transactions commit asynchronously, so the looper is idled before each check.
        idle()
        assertTrue(shown() is FavoriteFragment)
        nav.selectedItemId = R.id.nav_more
        idle()
        assertTrue(shown() is MoreFragment)
        nav.selectedItemId = R.id.nav_home
        idle()
        assertTrue(shown() is HomeFragment)
        // Back from the home tab finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
