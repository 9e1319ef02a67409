/*
 * Each subclass fixes where its face's top-left pixel lands: the 8-wide head and body at x 4, the
 * arms at 0 and 12, the legs at 4 and 8 from y 20.
 */
package parts

import android.graphics.Bitmap

/**
 * A cropped front face and where it goes in the 16x32 front view: the figure as seen from the
 * front, its right side on the picture's left.
 */
sealed class ModelPart(val bitmap: Bitmap, val x: Float, val y: Float) {
    class Head(bitmap: Bitmap) : ModelPart(bitmap, 4f, 0f)
    class Body(bitmap: Bitmap) : ModelPart(bitmap, 4f, 8f)
    class RightArm(bitmap: Bitmap) : ModelPart(bitmap, 0f, 8f)
    class LeftArm(bitmap: Bitmap) : ModelPart(bitmap, 12f, 8f)
    class RightLeg(bitmap: Bitmap) : ModelPart(bitmap, 4f, 20f)
    class LeftLeg(bitmap: Bitmap) : ModelPart(bitmap, 8f, 20f)
}
