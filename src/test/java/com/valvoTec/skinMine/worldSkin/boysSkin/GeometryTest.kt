/*
 * Pins the texture rectangles each BodyPart reads from a 64 by 64 skin. It then checks that every
 * PlayerModel box maps those rectangles onto the right faces, the right way round. The face test
 * rebuilds each vertex's expected position from FACE_SIDES and the box's half extents, matching
 * the vertex to the texture corner its UV names. The last test checks that limb angles stay zero
 * until the model runs, and that the head moves only when animation is requested.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import com.valvoTec.skinMine.worldSkin.boysSkin.skinRender.BodyPart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import render.PlayerModel
import render.PlayerModel.Limb

/** The skin texture's geometry and the 3D figure built on it (skin-format.md). */
class GeometryTest {
    /**
     * Flattens a side into x, y, width, height so a whole rectangle compares in one assertEquals.
     */
    private fun BodyPart.Side.rect() = listOf(startX, startY, width, height)

    @Test
    fun facesLieWhereTheTextureFormatPutsThem() {
        // Face 0 is the front; the head's back (face 2) sits 16 px further right, at x 24.
        assertEquals(listOf(8, 8, 8, 8), BodyPart.HEAD.getBodyPartSection(0).let { listOf(it.x, it.y, it.width, it.height) })
        assertEquals(24, BodyPart.HEAD.getBodyPartSection(2).x)
        // The hat's front is the head's layout shifted 32 px right: 8 + 32 = 40.
        assertEquals(40, BodyPart.HAT.getBodyPartSection(0).x)
        assertEquals(listOf(20, 20, 8, 12), BodyPart.BodySkin.FRONT.rect())
        assertEquals(listOf(32, 20, 8, 12), BodyPart.BodySkin.BACK.rect())
        // Right arm: right side at x 40, left side at 48, back at 52, each 4 x 12 from y 20; top
        // and bottom are 4 x 4 on y 16 at x 44 and 48.
        assertEquals(listOf(40, 20, 4, 12), BodyPart.RightArmSkin.RIGHT.rect())
        assertEquals(listOf(44, 16, 4, 4), BodyPart.RightArmSkin.TOP.rect())
        assertEquals(listOf(52, 20, 4, 12), BodyPart.RightArmSkin.BACK.rect())
        assertEquals(listOf(48, 20, 4, 12), BodyPart.RightArmSkin.LEFT.rect())
        assertEquals(listOf(48, 16, 4, 4), BodyPart.RightArmSkin.BOTTOM.rect())
        // The left arm and left leg sit in the lower band at y 52, while the right limbs use y 20.
        assertEquals(listOf(36, 52, 4, 12), BodyPart.LeftArmSkin.FRONT.rect())
        assertEquals(listOf(20, 52, 4, 12), BodyPart.LeftLegSkin.FRONT.rect())
        assertEquals(listOf(4, 20, 4, 12), BodyPart.RightLegSkin.FRONT.rect())
        // Alex arms are 3 px wide rather than 4; the right arm's front still starts at x 44.
        assertEquals(listOf(44, 20, 3, 12), BodyPart.AlexRightArmSkin.FRONT.rect())
        assertEquals(listOf(36, 52, 3, 12), BodyPart.AlexLeftArmSkin.FRONT.rect())
        // The right sleeve, jacket and right leg overlay sit 16 px below their base at y 36. The
        // left-side overlays share y 52 with their base and differ only in x, for example the left
        // sleeve's front at 52 against the left arm's 36.
        assertEquals(listOf(44, 36, 3, 12), BodyPart.AlexRightSleeveSkin.FRONT.rect())
        assertEquals(listOf(52, 52, 4, 12), BodyPart.LeftSleeveSkin.FRONT.rect())
        assertEquals(listOf(20, 36, 8, 12), BodyPart.JacketSkin.FRONT.rect())
        assertEquals(listOf(4, 36, 4, 12), BodyPart.RightLegOverlaySkin.FRONT.rect())
        assertEquals(listOf(4, 52, 4, 12), BodyPart.LeftLegOverlaySkin.FRONT.rect())
        // the legacy upgrade reads these corners
        assertEquals(listOf(40, 16), listOf(BodyPart.RightArmSkin.RIGHT.startX, BodyPart.RightArmSkin.TOP.startY))
        // The left arm's block has its top-left at (32, 48), as the right arm's has at (40, 16).
        assertEquals(listOf(32, 48), listOf(BodyPart.LeftArmSkin.RIGHT.startX, BodyPart.LeftArmSkin.TOP.startY))
    }

    @Test
    fun eachBoxFaceWearsItsTextureRegionTheRightWayRound() {
        // Covers every box PlayerModel builds, so an added box is checked with no change here.
        for (box in PlayerModel().boxes) {
            val vertices = box.vertices()
            val uvs = box.textureCoordinates()
            // Half extents per axis, grown by inflate on every side; each vertex lies this far
            // from the box centre along each axis.
            val half = listOf(box.part.w / 2f, box.part.h / 2f, box.part.d / 2f).map { it + box.inflate }
            for (face in 0 until 6) {
                val s = box.part.getBodyPartSection(face)
                // the texture region's top-left, top-right, bottom-right and bottom-left corners...
                val corners = listOf(s.x to s.y, s.x + s.width to s.y, s.x + s.width to s.y + s.height, s.x to s.y + s.height)
                    .map { (u, v) -> u / 64f to v / 64f }
                // ...sit on these sides of the box (x, y, z each -1 or +1), seen from outside
                val sides = FACE_SIDES[face]
                // Each face is two triangles, six vertices stored contiguously: vertex i of face f
                // sits at index f * 6 + i, with two UV floats and three position floats per
                // vertex.
                for (i in 0 until 6) {
                    val vertex = face * 6 + i
                    val uv = uvs[vertex * 2] to uvs[vertex * 2 + 1]
                    // Finds which of the four corners the UV names by exact float equality; a UV
                    // off the region gives -1, and sides[-1] then throws.
                    val corner = corners.indexOf(uv)
                    // The z centre is taken as 0. For example, with half extents (4, 4, 4) and
                    // side (-1, 1, 1), the vertex is expected at (centerX - 4, centerY + 4, 4).
                    val at = listOf(box.centerX, box.centerY, 0f).mapIndexed { axis, c -> c + sides[corner][axis] * half[axis] }
                    assertEquals("${box.part} face $face", at, (0..2).map { vertices[vertex * 3 + it] })
                }
            }
        }
    }

    @Test
    fun limbsSwingOnlyWhileRunningAndTheHeadOnlyWhileAnimated() {
        val model = PlayerModel()
        // Any fixed time will do, since the test only compares zeros and signs.
        val time = 1000L
        // While not running, every limb, head included, is at 0 with animation off.
        Limb.values().forEach { assertEquals(0f, model.angle(it, time, false), 0f) }
        model.run = true
        val swing = model.angle(Limb.RIGHT_ARM, time, false)
        assertNotEquals(0f, swing)
        // Running swings diagonal pairs together: the right arm with the left leg, the left arm
        // with the right leg, the second pair opposite in sign.
        assertEquals(swing, model.angle(Limb.LEFT_LEG, time, false))
        assertEquals(-swing, model.angle(Limb.LEFT_ARM, time, false))
        assertEquals(-swing, model.angle(Limb.RIGHT_LEG, time, false))
        // Only the third argument moves the head, and the body stays at 0 even with it set.
        assertEquals(0f, model.angle(Limb.HEAD, time, false))
        assertNotEquals(0f, model.angle(Limb.HEAD, time, true))
        assertEquals(0f, model.angle(Limb.BODY, time, true))
    }

    /**
     * Corner order in FACE_SIDES matches the corners list built in the face test, so indexOf's
     * result indexes straight into a face's row.
     */
    companion object {
        /**
         * For faces front, right, back, left, top, bottom: the corners of the texture region's
         * top-left, top-right, bottom-right, bottom-left. The figure faces +z; its right side is -x.
         */
        val FACE_SIDES = listOf(
            listOf(listOf(-1, 1, 1), listOf(1, 1, 1), listOf(1, -1, 1), listOf(-1, -1, 1)),
            listOf(listOf(-1, 1, -1), listOf(-1, 1, 1), listOf(-1, -1, 1), listOf(-1, -1, -1)),
            listOf(listOf(1, 1, -1), listOf(-1, 1, -1), listOf(-1, -1, -1), listOf(1, -1, -1)),
            listOf(listOf(1, 1, 1), listOf(1, 1, -1), listOf(1, -1, -1), listOf(1, -1, 1)),
            listOf(listOf(-1, 1, -1), listOf(1, 1, -1), listOf(1, 1, 1), listOf(-1, 1, 1)),
            listOf(listOf(-1, -1, 1), listOf(1, -1, 1), listOf(1, -1, -1), listOf(-1, -1, -1))
        )
    }
}
