/*
 * Runs the gallery save with a reward unit id saved. Once the reward ad has loaded, the save tap
 * shows the reward first and keeps the dialog up with a saving message. Only after that does it
 * store one MediaStore row and post the saved notification. The idle amounts split the waits so
 * that each stage can be checked between them.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.app.Notification
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Saving to the gallery with a reward ad loaded: the reward comes first, then the skin is saved. */
@RunWith(RobolectricTestRunner::class)
class GalleryRewardTest {
    @Test
    fun saveToGalleryAfterTheRewardAd() {
        // Hosted before the activity opens so the save writes into the test's MediaStore provider,
        // whose rows list records each insert.
        val media = hostMediaStoreAndWork()
        saveIds("REWARD_MOB" to "reward-unit-1")
        val skin = openSkin(6)
        skin.findViewById<View>(R.id.btn_install).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Two seconds lets the reward ad finish loading before the save tap.
        idle(2000)
        assertTrue(AdmobManager.rewardAdmobLoaded)
        dialog.findViewById<View>(R.id.saveGallery)!!.performClick()
        idle(1500)
        // After the first 1.5 s the reward has been shown and consumed, yet the dialog still shows
        // the saving text.
        assertFalse("the reward ad was shown", AdmobManager.rewardAdmobLoaded)
        assertEquals("Saving in Gallery", dialog.findViewById<TextView>(R.id.textWait)!!.text.toString())
        assertTrue(dialog.isShowing)
        // The second 1.5 s lets the save finish and close the dialog.
        idle(1500)
        assertFalse(dialog.isShowing)
        assertEquals("Skin Hero 6", awaitSaved().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(1, media.rows.size)
    }
}
