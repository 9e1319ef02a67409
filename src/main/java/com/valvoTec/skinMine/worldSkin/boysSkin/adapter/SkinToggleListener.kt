/*
 * Toggles one skin's favorite state on each heart tap. It asks the adapter's store for the current
 * state, then swaps the heart icon and either deletes or inserts the row keyed by image path, so
 * the icon changes without rebinding the row. Inserting requires a non-null numberSkin.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adapter

import android.view.View
import android.widget.ImageView
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel

class SkinToggleListener(
    private val adapter: SkinAdapter,
    private val model: SkinModel,
    private val heartImage: ImageView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.isFavorite(model.imgNamePath)) {
            heartImage.setImageResource(R.drawable.fav_in_selected)
            adapter.store.deleteFavorite(model.imgNamePath)
        } else {
            heartImage.setImageResource(R.drawable.fav_selected)
            adapter.store.insertFavorite(model.numberSkin!!, model.imgNamePath)
        }
    }
}
