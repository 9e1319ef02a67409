/*
 * Drives the More screen: each test opens it through the bottom bar, taps a row, and checks the
 * dialog the row shows or the intent it starts. Intents are read one at a time from Robolectric's
 * started-activity queue, and installHandler fakes a receiving app, so a row can be tried both
 * with and without one.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The More screen's rows. */
@RunWith(RobolectricTestRunner::class)
class MoreTest {
    /**
     * Drains the started-activity queue until nextStarted returns null, so the first nextStarted
     * in a test sees only what a tap launched.
     */
    private fun moreScreen() = screen(R.id.nav_more).also { generateSequence { nextStarted() }.toList() } // the permission request

    /**
     * ShadowDialog keeps the last dialog even after it is dismissed, which is what lets the tests
     * check isShowing after a tap; the cast throws if that dialog is not an AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun privacyRowOpensTheStudioPageWhenABrowserExists() {
        val more = moreScreen()
        more.findViewById<View>(R.id.privacy).performClick()
        // With no app registered for the page, the tap starts nothing.
        assertNull(nextStarted())
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/accueil"))
        installHandler(page, "com.example.browser")
        more.findViewById<View>(R.id.privacy).performClick()
        assertEquals(page.data, nextStarted()!!.data)
    }

    @Test
    fun aboutShowsTheVersion() {
        moreScreen().findViewById<View>(R.id.about).performClick()
        val dialog = latestDialog()
        assertEquals("Version 1.0.0", dialog.findViewById<TextView>(R.id.txt_app_version)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // AlertDialog buttons dismiss through a message posted to the main looper, so the dialog
        // keeps showing until the looper runs.
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun rateDialogClosesExitsOrSubmitsToTheStore() {
        val more = moreScreen()
        for (button in listOf(R.id.close, R.id.exit)) {
            more.findViewById<View>(R.id.rate_us).performClick()
            latestDialog().findViewById<View>(button)!!.performClick()
            assertFalse(latestDialog().isShowing)
            // Close and exit dismiss without idle() and start nothing; each pass reopens the
            // dialog, so latestDialog is a fresh one.
            assertNull(nextStarted())
        }
        more.findViewById<View>(R.id.rate_us).performClick()
        latestDialog().findViewById<View>(R.id.submit)!!.performClick()
        assertFalse(latestDialog().isShowing)
        assertEquals("market://details?id=${app().packageName}", nextStarted()!!.data.toString())
    }

    @Test
    fun shareSendsTheStorePage() {
        moreScreen().findViewById<View>(R.id.share).performClick()
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://play.google.com/store/apps/details?id=${app().packageName}", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun youtubeOpensInTheAppFirstThenAnyHandlerAndItsIconPulses() {
        saveIds("URL_YTB" to "https://www.youtube.com/@skinstudio")
        val more = moreScreen()
        val pulse = more.findViewById<View>(R.id.imgYtbId).animation
        assertEquals(Animation.INFINITE, pulse.repeatCount)
        assertEquals(Animation.REVERSE, pulse.repeatMode)

        // Makes Robolectric throw ActivityNotFoundException for an intent that nothing resolves.
        // The first tap's try at the YouTube app package therefore fails, and the app falls back
        // to an intent with no package.
        shadowOf(app()).checkActivities(true)
        val video = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/@skinstudio"))
        installHandler(video, "com.example.browser")
        more.findViewById<View>(R.id.ytbChain).performClick()
        val inBrowser = nextStarted()!!
        assertNull(inBrowser.`package`)
        assertEquals(video.data, inBrowser.data)

        installHandler(Intent(video).setPackage("com.google.android.youtube"), "com.google.android.youtube")
        more.findViewById<View>(R.id.ytbChain).performClick()
        assertEquals("com.google.android.youtube", nextStarted()!!.`package`)
    }
}
