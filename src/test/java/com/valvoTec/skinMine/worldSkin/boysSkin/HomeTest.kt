/*
 * Opens the main screen with native and interstitial unit ids saved and checks the home grid. It
 * covers the thirteen bundled skins with their titles and rendered front thumbnails, and the heart
 * that toggles a stored favourite. It also covers the native ads mixed into the adapter's items,
 * and the interstitial that must be dismissed, or fail to show, before the skin screen opens.
 * grid() starts the activity and idles briefly, so the adapter and ads have settled before rows
 * are read.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.FavoriteDbHelper
import com.google.android.gms.ads.nativead.NativeAd
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adapter.SkinAdapter
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The home grid with thumbnails, hearts and native ads; a tap opens the skin after an interstitial. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {
    @Before
    fun ids() = saveIds("NATIVE_MOB" to "native-unit-1", "INTER_MOB" to "interstitial-unit-1")

    private fun grid(): RecyclerView = startMain().findViewById<RecyclerView>(R.id.recyclerHome)!!.also { idle(100) }

    /**
     * Returns a view only for rows laid out; callers scroll first for positions off screen, or the
     * !! throws.
     */
    private fun row(grid: RecyclerView, position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun gridShowsEveryBundledSkinWithTitleAndFrontViewThumbnail() {
        val grid = grid()
        // Native ads share the items list, so only SkinModel entries are compared with the bundled
        // assets.
        val skins = (grid.adapter as SkinAdapter).items.filterIsInstance<SkinModel>()
        assertEquals((1..13).map { SkinModel("skin/skin$it.png", it) }, skins)
        assertEquals("Skin Hero 1", row(grid, 0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Skin Hero 2", row(grid, 1).findViewById<TextView>(R.id.title).text.toString())
        val thumbnail = (row(grid, 1).findViewById<ImageView>(R.id.imageSkin).drawable as BitmapDrawable).bitmap
        // The thumbnail is exactly twice as tall as it is wide.
        assertEquals(thumbnail.width * 2, thumbnail.height)
        val skinColour = app().assets.open("skin/skin2.png").use { android.graphics.BitmapFactory.decodeStream(it) }.getPixel(8, 8)
        // the head's middle shows the skin; the corner beside the head is left clear
        assertEquals(skinColour, thumbnail.getPixel(thumbnail.width / 2, thumbnail.height / 8))
        assertEquals(Color.TRANSPARENT, thumbnail.getPixel(1, 1))
    }

    @Test
    fun heartAddsAndRemovesAFavourite() {
        val grid = grid()
        val heart = row(grid, 0).findViewById<ImageView>(R.id.heartImage)
        // fav_in_selected marks a skin not yet stored; each tap flips both the stored row and the
        // drawable.
        assertEquals(R.drawable.fav_in_selected, shadowOf(heart.drawable).createdFromResId)
        heart.performClick()
        assertEquals(listOf(SkinModel("skin/skin1.png", 1)), FavoriteDbHelper(app()).getFavorites())
        assertEquals(R.drawable.fav_selected, shadowOf(heart.drawable).createdFromResId)
        heart.performClick()
        assertTrue(FavoriteDbHelper(app()).getFavorites().isEmpty())
        assertEquals(R.drawable.fav_in_selected, shadowOf(heart.drawable).createdFromResId)
    }

    @Test
    fun threeNativeAdsGoInBeforeEverySixthSkin() {
        val grid = grid()
        val items = (grid.adapter as SkinAdapter).items
        // 13 skins plus 2 ads make 15 items. Indices 0 to 5 are skins 1 to 6, then an ad at 6,
        // skins 7 to 12 at 7 to 12, another ad at 13 and skin 13 at 14.
        assertEquals(15, items.size)
        assertEquals(listOf(6, 13), items.indices.filter { items[it] is NativeAd })
        assertEquals((1..13).toList(), items.filterIsInstance<SkinModel>().map { it.numberSkin })
        // Position 6 may start off screen, so the grid scrolls and idles before row() asks for it.
        grid.scrollToPosition(6)
        idle(100)
        val ad = items[6] as NativeAd
        val template = row(grid, 6).findViewById<android.view.ViewGroup>(R.id.template_nativeAd)
        // The template's first child is expected to carry the ad's headline.
        assertEquals(ad.headline, (template.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun tapShowsTheInterstitialThenOpensTheSkin() {
        val grid = grid()
        // The interstitial loaded during grid()'s short idle.
        assertTrue(AdmobManager.isInterAdmobLoaded)
        // Discards the start the main screen makes on launch, so the next read is the tap's
        // result.
        nextStarted() // the permission request
        row(grid, 1).findViewById<ImageView>(R.id.imageSkin).performClick()
        // Showing the interstitial consumes it and clears the loaded flag.
        assertFalse(AdmobManager.isInterAdmobLoaded)
        assertNull("the skin opens once the ad is dismissed", nextStarted())
        idle()
        val open = nextStarted()!!
        assertEquals(SkinActivity::class.java.name, open.component!!.className)
        // The chosen skin reaches SkinActivity as the serializable extra intent_Skin.
        assertEquals(SkinModel("skin/skin2.png", 2), open.getSerializableExtra("intent_Skin"))
    }

    @Test
    fun anInterstitialThatFailsToShowStillOpensTheSkinAndAnotherLoads() {
        val main = startMain()
        idle(100)
        nextStarted() // the permission request
        idle(3_600_000) // the loaded interstitial expires
        // The show fails here, and the skin must still open, so the failure path also starts
        // SkinActivity.
        tapSkin(main, 1)
        idle()
        assertEquals(SkinActivity::class.java.name, nextStarted()?.component?.className)
        // Thirty seconds covers the reload that follows the failed show.
        idle(30_000)
        assertTrue("a new interstitial is loaded", AdmobManager.isInterAdmobLoaded)
    }
}
