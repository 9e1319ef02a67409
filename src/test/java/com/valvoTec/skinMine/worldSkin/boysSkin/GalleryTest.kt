/*
 * Saves skin 5 to the gallery through the background worker and checks the result. It checks the
 * toast, the notification title, and the single MediaStore row with its folder, name and pending
 * flag. It also checks that the saved pixels match the asset and that the notification preview has
 * the right shape. Native graphics mode gives bitmaps real pixels, which the pixel and size checks
 * need. The MediaStore provider is hosted before each test so the inserted row and its file can be
 * read back.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.app.Notification
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Saving a skin to the gallery through the worker. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryTest {
    private lateinit var media: MediaStoreProvider

    @Before
    fun host() {
        media = hostMediaStoreAndWork()
    }

    @Test
    fun saveToGallerySavesTheSkinAndPostsTheNotification() {
        val skin = openSkin(5)
        skin.findViewById<View>(R.id.btn_install).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Waits two seconds before the save button is used.
        idle(2000)
        dialog.findViewById<View>(R.id.saveGallery)!!.performClick()
        idle(1500)
        assertFalse(dialog.isShowing)
        assertEquals("Skin Saved in Gallery" to Color.parseColor("#2a9e2a"), latestToast())

        val notification = awaitSaved()
        assertEquals("Skin Hero 5", notification.extras.getString(Notification.EXTRA_TITLE))
        val row = media.rows.single()
        assertEquals("Pictures/DevopsSkin", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // The file name joins the skin title and the activity's timestamp with an underscore and
        // ends in .png.
        assertEquals("Skin Hero 5_${skin.timestamp}.png", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        // IS_PENDING back at 0 means the worker finished writing and released the row.
        assertEquals(0, row.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        // In the fresh provider the first insert is expected to get id 1.
        val saved = BitmapFactory.decodeFile(media.file(Uri.parse("content://media/1")).path)
        val asset = app().assets.open("skin/skin5.png").use { BitmapFactory.decodeStream(it) }
        // Pixel (8, 8) is the top-left of the head's front face in the texture layout, so a match
        // shows the texture was written unchanged there.
        assertEquals(asset.getPixel(8, 8), saved.getPixel(8, 8))
        // front and back side by side, 20 px apart: 308 x 297 before the notification scales it
        val preview = notification.preview()
        // 308 / 297 is about 1.037; the 0.05 tolerance absorbs rounding when the notification
        // scales the preview.
        assertEquals(308f / 297f, preview.width.toFloat() / preview.height, 0.05f)
    }
}
