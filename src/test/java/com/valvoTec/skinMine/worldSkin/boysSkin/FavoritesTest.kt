/*
 * Checks the favourites screen against rows written directly through FavoriteDbHelper: stored rows
 * with their titles, thumbnails and hearts, the empty placeholder, and a duplicated row removed
 * from the skin screen. Each step builds a new helper on the app context, so what one helper
 * writes, the next reads back from storage.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.FavoriteDbHelper
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The favourites screen; and how stored favourites behave. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    private fun favoritesScreen() = screen(R.id.nav_favorite)

    @Test
    fun storedFavouritesAreListedAndTheHeartRemovesOne() {
        // Skin 3 is inserted before skin 7, and position 0 is expected to show skin 3, so the list
        // follows insertion order.
        FavoriteDbHelper(app()).insertFavorite(3, "skin/skin3.png")
        FavoriteDbHelper(app()).insertFavorite(7, "skin/skin7.png")
        val screen = favoritesScreen()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.noFavorite).visibility)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerFav)
        assertEquals(2, list.adapter!!.itemCount)
        // findViewHolderForAdapterPosition returns null for rows not laid out, so both rows must
        // already be laid out when screen() returns.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Skin Hero 3", first.findViewById<TextView>(R.id.title).text.toString())
        assertNotNull("thumbnail", first.findViewById<ImageView>(R.id.imageSkin).drawable)
        // One tap on the heart both removes the row from the adapter and deletes it from storage,
        // leaving only skin 7.
        first.findViewById<ImageView>(R.id.heartImage).performClick()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(listOf(SkinModel("skin/skin7.png", 7)), FavoriteDbHelper(app()).getFavorites())
    }

    @Test
    fun withNoFavouritesTheEmptyViewShows() {
        val screen = favoritesScreen()
        // With nothing stored the placeholder shows, but the adapter is still attached with zero
        // items, so adapter!! does not throw.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.noFavorite).visibility)
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.recyclerFav).adapter!!.itemCount)
    }

    @Test
    fun aFavouriteStoredTwiceCountsOnceAndOneTapRemovesBoth() {
        FavoriteDbHelper(app()).insertFavorite(4, "skin/skin4.png")
        // The same number and path inserted twice yields two stored rows, so the helper keeps
        // duplicates.
        FavoriteDbHelper(app()).insertFavorite(4, "skin/skin4.png")
        assertEquals(2, FavoriteDbHelper(app()).getFavorites().size)
        val skin = openSkin(4)
        assertTrue(skin.isFavorite())
        // A single heart tap on the skin screen clears every stored row for that skin, not just
        // one.
        skin.findViewById<View>(R.id.btn_heart).performClick()
        assertTrue(FavoriteDbHelper(app()).getFavorites().isEmpty())
    }
}
