/*
 * Click handler attached to favorite previews; it keeps a reference to the adapter, but its
 * onClick performs nothing.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adapter

import android.view.View

internal class FavoriteClickListener(
    val adapter: FavoriteAdapter,
    position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // no action on click
    }
}
