/*
 * Draws only the base layer of a skin onto a 16 by 32 canvas, then scales it to the requested
 * size.
 */
package com.valvoTec.skinMine.worldSkin.skin3dmine.skinTool.renderer

import android.graphics.Bitmap
import android.graphics.Canvas
import parts.ModelPart

internal fun renderSkin(skinTexture: Bitmap, width: Int, height: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(16, 32, Bitmap.Config.ARGB_8888)
    val avatar = RenderParts()
    avatar.parts.add(ModelPart.Head(Bitmap.createBitmap(skinTexture, 8, 8, 8, 8)))
    avatar.parts.add(ModelPart.Body(Bitmap.createBitmap(skinTexture, 20, 20, 8, 12)))
    avatar.parts.add(ModelPart.RightArm(Bitmap.createBitmap(skinTexture, 44, 20, 4, 12)))
    avatar.parts.add(ModelPart.LeftArm(Bitmap.createBitmap(skinTexture, 36, 52, 4, 12)))
    avatar.parts.add(ModelPart.RightLeg(Bitmap.createBitmap(skinTexture, 4, 20, 4, 12)))
    avatar.parts.add(ModelPart.LeftLeg(Bitmap.createBitmap(skinTexture, 20, 52, 4, 12)))

    val canvas = Canvas(bitmap)
    // Parts are drawn in list order at positions each part supplies, and each slice is recycled
    // right after it is drawn.
    avatar.parts.forEach { part ->
        canvas.drawBitmap(part.bitmap, part.x, part.y, null)
        part.bitmap.recycle()
    }
    // Filtering is off so pixels keep hard edges, and a 160 by 320 request turns each canvas pixel
    // into a 10 by 10 block.
    val finishBM = Bitmap.createScaledBitmap(bitmap, width, height, false)
    bitmap.recycle()
    return finishBM
}
