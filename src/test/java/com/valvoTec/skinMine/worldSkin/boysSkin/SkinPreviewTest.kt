/*
 * Queues the gallery worker twice, once with a classic and once with a slim skin, and samples the
 * large icon of each notification at the arm's height. Both runs post under one notification id,
 * so the second run is told apart by its title and not by the saved text the first one left
 * behind.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.app.Notification
import android.graphics.Bitmap
import android.graphics.Color
import com.valvoTec.skinMine.worldSkin.boysSkin.utils.DownloadBitmapToGallery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The gallery worker's choice of front view: classic four-pixel arms or slim ones, by the pixel at (54, 22). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SkinPreviewTest {
    @Before
    fun host() {
        // The worker saves through the media store and WorkManager, so both must be hosted before
        // any test queues work.
        hostMediaStoreAndWork()
    }

    /** A skin of one colour, with the right arm's back face (54, 22) empty for a slim skin. */
    private fun skin(slim: Boolean): Bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.BLUE)
        if (slim) for (x in 51..55) for (y in 20..31) setPixel(x, y, Color.TRANSPARENT)
        for (x in 32..63) for (y in 0..15) setPixel(x, y, Color.TRANSPARENT) // no hat
    }

    @Test
    fun opaquePixelAt54By22PicksTheClassicFourPixelArms() {
        DownloadBitmapToGallery.Notifications.enqueueDownload(app(), skin(slim = false), "classic", "1")
        val classic = awaitSaved().preview()
        DownloadBitmapToGallery.Notifications.enqueueDownload(app(), skin(slim = true), "slim", "2")
        await { posted()?.extras?.getString(Notification.EXTRA_TITLE) == "slim" }
        val slim = posted()!!.preview()
        // the arm fills the front view's first column only when it is four pixels wide; the
        // notification shows the 308 x 297 preview scaled down, the arm's middle at 135 / 297
        fun alphaAt(preview: Bitmap, x: Int) = Color.alpha(preview.getPixel(x, preview.height * 135 / 297))
        // Column 0 is fully opaque in the classic preview. In the slim one it is mostly clear,
        // below 64 to allow for blending when scaled, and the arm is opaque by column 3.
        assertEquals(255, alphaAt(classic, 0))
        assertTrue(alphaAt(slim, 0) < 64)
        assertEquals(255, alphaAt(slim, 3))
    }
}
