/*
 * Removes one favorite on tap. It deletes the row from the adapter's store by image path, drops
 * the item at the captured position from the items list, then notifies the adapter so rows from
 * that position onward rebind.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adapter

import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel

internal class FavoriteRemoveListener(
    val adapter: FavoriteAdapter,
    val model: SkinModel?,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.store.deleteFavorite(model?.imgNamePath)
        adapter.items?.removeAt(position)
        adapter.notifyItemRemoved(position)
        adapter.notifyItemRangeChanged(position, adapter.items?.size!!)
    }
}
