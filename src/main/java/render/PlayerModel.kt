/*
 * Turns BodyPart boxes into drawable arrays and animation angles: each Box yields 36 vertices with
 * matching texture coordinates, boxes fixes the twelve boxes, and angle gives a limb's turn at a
 * given time. SkinRenderer builds its buffers from these once and calls angle for every box each
 * frame.
 */
package render

import com.valvoTec.skinMine.worldSkin.boysSkin.skinRender.BodyPart
import kotlin.math.sin

/**
 * The figure as textured boxes, in texture pixels with y up, the figure facing +z and its middle
 * at the origin: head, body, two arms and two legs, each with its outer layer a little larger
 * around it. Also how the limbs and the head move with time.
 */
class PlayerModel {
    /** While on, the arms and legs swing. */
    var run = false

    /** What moves a box, and the point (x, y) it turns around. */
    enum class Limb(val pivotX: Float, val pivotY: Float) {
        HEAD(0f, 8f), BODY(0f, 0f), RIGHT_ARM(-6f, 6f), LEFT_ARM(6f, 6f), RIGHT_LEG(-2f, -4f), LEFT_LEG(2f, -4f)
    }

    class Box(val part: BodyPart, val centerX: Float, val centerY: Float, val inflate: Float, val limb: Limb) {
        /**
         * The corners of one face (0 front, 1 right, 2 back, 3 left, 4 top, 5 bottom) as x, y, z
         * each, in the order top-left, top-right, bottom-right, bottom-left of its texture region.
         */
        fun corners(face: Int): FloatArray {
            // Each half size grows by inflate, so the outer layer wraps its inner box: HAT's
            // 8-cube with 0.5 becomes 9 across.
            val half = floatArrayOf(part.w / 2f + inflate, part.h / 2f + inflate, part.d / 2f + inflate)
            val center = floatArrayOf(centerX, centerY, 0f)
            // Entry it is axis it % 3 of corner it / 3; for the front face the first corner's
            // signs are (-1, +1, +1), which puts HEAD's top-left at (-4, 16, 4).
            return FloatArray(12) { center[it % 3] + SIGNS[face][it] * half[it % 3] }
        }

        /** Two triangles a face, x, y, z a vertex. */
        fun vertices(): FloatArray = triangles(3) { face -> corners(face) }

        /** The texture coordinates of vertices(), as fractions of a 64x64 texture. */
        fun textureCoordinates(): FloatArray = triangles(2) { face ->
            val s = part.getBodyPartSection(face)
            // Dividing by 64 assumes a 64x64 texture: HEAD's front (8, 8, 8, 8) spans 0.125 to
            // 0.25 on both axes.
            val left = s.x / 64f
            val top = s.y / 64f
            val right = (s.x + s.width) / 64f
            val bottom = (s.y + s.height) / 64f
            floatArrayOf(left, top, right, top, right, bottom, left, bottom)
        }

        private fun triangles(n: Int, faceCorners: (Int) -> FloatArray): FloatArray {
            // 6 faces times 6 vertices times n floats: 108 for positions with n 3, 72 for texture
            // coordinates with n 2.
            val out = FloatArray(6 * 6 * n)
            for (face in 0 until 6) {
                val corners = faceCorners(face)
                // Vertex i of a face copies the n floats of corner TRIANGLE_CORNERS[i], so corners
                // 0 and 2 are each written twice.
                TRIANGLE_CORNERS.forEachIndexed { i, corner ->
                    corners.copyInto(out, (face * 6 + i) * n, corner * n, corner * n + n)
                }
            }
            return out
        }
    }

    /**
     * Inner boxes come first, then the outer layer on the same centres and limbs; SkinRenderer
     * pairs its buffers with this list by index.
     */
    val boxes = listOf(
        Box(BodyPart.HEAD, 0f, 12f, 0f, Limb.HEAD),
        Box(BodyPart.BODY, 0f, 2f, 0f, Limb.BODY),
        Box(BodyPart.RIGHT_ARM, -6f, 2f, 0f, Limb.RIGHT_ARM),
        Box(BodyPart.LEFT_ARM, 6f, 2f, 0f, Limb.LEFT_ARM),
        Box(BodyPart.RIGHT_LEG, -2f, -10f, 0f, Limb.RIGHT_LEG),
        Box(BodyPart.LEFT_LEG, 2f, -10f, 0f, Limb.LEFT_LEG),
        Box(BodyPart.HAT, 0f, 12f, 0.5f, Limb.HEAD),
        Box(BodyPart.JACKET, 0f, 2f, 0.25f, Limb.BODY),
        Box(BodyPart.RIGHT_SLEEVE, -6f, 2f, 0.25f, Limb.RIGHT_ARM),
        Box(BodyPart.LEFT_SLEEVE, 6f, 2f, 0.25f, Limb.LEFT_ARM),
        Box(BodyPart.RIGHT_LEG_OUTER, -2f, -10f, 0.25f, Limb.RIGHT_LEG),
        Box(BodyPart.LEFT_LEG_OUTER, 2f, -10f, 0.25f, Limb.LEFT_LEG)
    )

    /**
     * The angle in degrees a limb is turned by at timeMs: the head turns around the vertical axis
     * while headAnimation is on; the right arm and left leg swing forward as the left arm and right
     * leg swing back while run is on.
     */
    fun angle(limb: Limb, timeMs: Long, headAnimation: Boolean): Float {
        // sin(t / 150) repeats every 2π·150 ≈ 942 ms and swings ±40°; with run off every limb but
        // the head stays at 0.
        val swing = if (run) (sin(timeMs / 150.0) * 40).toFloat() else 0f
        return when (limb) {
            // The head's ±35° turn repeats about every 2.5 s (2π·400 ms), whatever run is.
            Limb.HEAD -> if (headAnimation) (sin(timeMs / 400.0) * 35).toFloat() else 0f
            Limb.BODY -> 0f
            Limb.RIGHT_ARM, Limb.LEFT_LEG -> swing
            Limb.LEFT_ARM, Limb.RIGHT_LEG -> -swing
        }
    }

    companion object {
        /** Which of a face's four corners make its two triangles. */
        private val TRIANGLE_CORNERS = intArrayOf(0, 1, 2, 0, 2, 3)

        /** For each face, the sides of the box (-1 or +1 on x, y, z) its four corners lie on. */
        private val SIGNS = arrayOf(
            intArrayOf(-1, 1, 1, 1, 1, 1, 1, -1, 1, -1, -1, 1),
            intArrayOf(-1, 1, -1, -1, 1, 1, -1, -1, 1, -1, -1, -1),
            intArrayOf(1, 1, -1, -1, 1, -1, -1, -1, -1, 1, -1, -1),
            intArrayOf(1, 1, 1, 1, 1, -1, 1, -1, -1, 1, -1, 1),
            intArrayOf(-1, 1, -1, 1, 1, -1, 1, 1, 1, -1, 1, 1),
            intArrayOf(-1, -1, 1, 1, -1, 1, 1, -1, -1, -1, -1, -1)
        )
    }
}
