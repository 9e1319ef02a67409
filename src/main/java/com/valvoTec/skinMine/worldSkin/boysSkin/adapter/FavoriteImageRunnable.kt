/*
 * Runnable that, when posted to an image view, asks the provider for a bitmap built from that view
 * and displays it; the provider must return a non-null bitmap.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adapter

import android.graphics.Bitmap
import android.widget.ImageView

class FavoriteImageRunnable(
    private val imageView: ImageView,
    private val bitmapProvider: (ImageView) -> Bitmap
) : Runnable {
    override fun run() {
        imageView.setImageBitmap(bitmapProvider(imageView))
    }
}
