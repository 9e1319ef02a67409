/*
 * Runnable posted to an image view; it builds a bitmap from the laid-out view through its provider
 * and shows it, and a null result clears the image.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adapter

import android.graphics.Bitmap
import android.widget.ImageView

class SkinImageRunnable(
    private val imageView: ImageView,
    private val bitmapProvider: (ImageView) -> Bitmap?
) : Runnable {
    override fun run() {
        imageView.setImageBitmap(bitmapProvider(imageView))
    }
}
