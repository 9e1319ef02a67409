/*
 * Cuts twelve regions from a skin texture and appends them to a RenderParts list when invoked. The
 * first six are base-layer parts, and the next six are outer-layer parts for the same body pieces.
 */
package com.valvoTec.skinMine.worldSkin.skin3dmine.skinTool.renderer

import android.graphics.Bitmap
import parts.ModelPart

private class RenderFullLambda(private val skinTexture: Bitmap) : (RenderParts) -> Unit {

    override fun invoke(avatar: RenderParts) {
        avatar.parts.add(ModelPart.Head(Bitmap.createBitmap(skinTexture, 8, 8, 8, 8)))
        avatar.parts.add(ModelPart.Body(Bitmap.createBitmap(skinTexture, 20, 20, 8, 12)))

        avatar.parts.add(ModelPart.RightArm(Bitmap.createBitmap(skinTexture, 44, 20, 4, 12)))
        avatar.parts.add(ModelPart.LeftArm(Bitmap.createBitmap(skinTexture, 36, 52, 4, 12)))

        avatar.parts.add(ModelPart.RightLeg(Bitmap.createBitmap(skinTexture, 4, 20, 4, 12)))
        avatar.parts.add(ModelPart.LeftLeg(Bitmap.createBitmap(skinTexture, 20, 52, 4, 12)))

        // Outer layer drawn over the same parts
        avatar.parts.add(ModelPart.Head(Bitmap.createBitmap(skinTexture, 40, 8, 8, 8)))
        avatar.parts.add(ModelPart.Body(Bitmap.createBitmap(skinTexture, 20, 36, 8, 12)))

        avatar.parts.add(ModelPart.RightArm(Bitmap.createBitmap(skinTexture, 44, 36, 4, 12)))
        // Regions are copied with createBitmap(source, x, y, width, height), so the texture must
        // be at least 56 by 64 pixels: this slice starts at (52, 52), is 4 by 12, and ends at x
        // 56, y 64.
        avatar.parts.add(ModelPart.LeftArm(Bitmap.createBitmap(skinTexture, 52, 52, 4, 12)))

        avatar.parts.add(ModelPart.RightLeg(Bitmap.createBitmap(skinTexture, 4, 36, 4, 12)))
        avatar.parts.add(ModelPart.LeftLeg(Bitmap.createBitmap(skinTexture, 4, 52, 4, 12)))
    }
}
