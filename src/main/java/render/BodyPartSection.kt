package render

/**
 * A rectangle of the skin texture, in pixels.
 */
class BodyPartSection(
    @JvmField val x: Int,
    @JvmField val y: Int,
    @JvmField val width: Int,
    @JvmField val height: Int
)
