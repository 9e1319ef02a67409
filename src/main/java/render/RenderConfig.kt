/*
 * Index 0 is x, 1 is y, 2 is z; SkinRenderer applies rotation on every frame.
 */
package render

/**
 * The figure's turn in degrees around the x, y and z axes, and the step one drag move turns by.
 */
class RenderConfig {
    @JvmField
    val rotation = FloatArray(3)

    @JvmField
    val rotationStep = floatArrayOf(1f, 1f, 1f)
}
