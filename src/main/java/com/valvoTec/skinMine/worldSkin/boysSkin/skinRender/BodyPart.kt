/*
 * Derives texture rectangles for the figure's boxes: each constant holds a box's corner and size,
 * getBodyPartSection computes one face's rectangle from them, and the nested Side enums let a
 * caller read a face's start and size by name instead of by face number.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.skinRender

import render.BodyPartSection

/**
 * The boxes of the figure as the skin texture lays them out: the box's corner (u, v) in the
 * texture and its width, height and depth. Its six faces lie around the corner.
 */
enum class BodyPart(val u: Int, val v: Int, val w: Int, val h: Int, val d: Int) {
    HEAD(0, 0, 8, 8, 8),
    HAT(32, 0, 8, 8, 8),
    BODY(16, 16, 8, 12, 4),
    JACKET(16, 32, 8, 12, 4),
    RIGHT_ARM(40, 16, 4, 12, 4),
    LEFT_ARM(32, 48, 4, 12, 4),
    RIGHT_SLEEVE(40, 32, 4, 12, 4),
    LEFT_SLEEVE(48, 48, 4, 12, 4),
    /**
     * These keep the regular arms' corners at width 3, so the faces after the front start one
     * pixel further left: ALEX_RIGHT_ARM's back is at x 51, RIGHT_ARM's at 52.
     */
    ALEX_RIGHT_ARM(40, 16, 3, 12, 4),
    ALEX_LEFT_ARM(32, 48, 3, 12, 4),
    ALEX_RIGHT_SLEEVE(40, 32, 3, 12, 4),
    ALEX_LEFT_SLEEVE(48, 48, 3, 12, 4),
    RIGHT_LEG(0, 16, 4, 12, 4),
    LEFT_LEG(16, 48, 4, 12, 4),
    RIGHT_LEG_OUTER(0, 32, 4, 12, 4),
    LEFT_LEG_OUTER(0, 48, 4, 12, 4);

    /**
     * The texture region of one face: 0 front, 1 right, 2 back, 3 left, 4 top, 5 bottom.
     */
    fun getBodyPartSection(face: Int): BodyPartSection = when (face) {
        // HEAD (0, 0, 8, 8, 8) gives a front of (8, 8, 8, 8), one depth right of and below the
        // corner.
        0 -> BodyPartSection(u + d, v + d, w, h)
        // Across the middle row the faces run right, front, left, back, each starting where the
        // one before ends.
        1 -> BodyPartSection(u, v + d, d, h)
        2 -> BodyPartSection(u + 2 * d + w, v + d, w, h)
        3 -> BodyPartSection(u + d + w, v + d, d, h)
        // Top and bottom share the d-high row at v, above the front and the left face: BODY gives
        // top (20, 16, 8, 4) and bottom (28, 16, 8, 4); any face number other than 0 to 4 also
        // yields the bottom.
        4 -> BodyPartSection(u + d, v, w, d)
        else -> BodyPartSection(u + d + w, v, w, d)
    }

    /**
     * One face of a part; the constants of each enum below run in getBodyPartSection's order.
     */
    interface Side {
        val part: BodyPart
        /**
         * An enum constant fills this with its own ordinal, so the constants must stay declared
         * FRONT to BOTTOM to match face numbers 0 to 5.
         */
        val ordinal: Int
        val startX: Int get() = part.getBodyPartSection(ordinal).x
        val startY: Int get() = part.getBodyPartSection(ordinal).y
        val width: Int get() = part.getBodyPartSection(ordinal).width
        val height: Int get() = part.getBodyPartSection(ordinal).height
    }

    /**
     * BodySkin.TOP, ordinal 4, thus reads BODY's top: startX 20, startY 16, width 8, height 4.
     */
    enum class BodySkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = BODY }
    enum class JacketSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = JACKET }
    enum class RightArmSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = RIGHT_ARM }
    enum class LeftArmSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = LEFT_ARM }
    enum class RightSleeveSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = RIGHT_SLEEVE }
    enum class LeftSleeveSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = LEFT_SLEEVE }
    enum class AlexRightArmSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = ALEX_RIGHT_ARM }
    enum class AlexLeftArmSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = ALEX_LEFT_ARM }
    enum class AlexRightSleeveSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = ALEX_RIGHT_SLEEVE }
    enum class AlexLeftSleeveSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = ALEX_LEFT_SLEEVE }
    enum class RightLegSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = RIGHT_LEG }
    enum class LeftLegSkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = LEFT_LEG }
    enum class RightLegOverlaySkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = RIGHT_LEG_OUTER }
    enum class LeftLegOverlaySkin : Side { FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM; override val part get() = LEFT_LEG_OUTER }
}
