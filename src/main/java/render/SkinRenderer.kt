/*
 * Sets fixed GL state when a surface is created and a 45° perspective on each resize; each frame
 * uploads a pending skin, then draws every box from buffers built once at construction. texture,
 * textureReady and isHeadAnimation are volatile, so the GL thread sees values written on other
 * threads.
 */
package render

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.opengl.GLU
import android.opengl.GLUtils
import android.os.SystemClock
import com.valvoTec.skinMine.worldSkin.boysSkin.skinRender.SkinBitmapUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the PlayerModel with the skin texture, turned by renderConfig's angles. The geometry is
 * PlayerModel's; this class only hands it to OpenGL ES.
 */
class SkinRenderer(context: Context) : GLSurfaceView.Renderer {
    @JvmField
    val renderConfig = RenderConfig()
    val model = PlayerModel()

    /** While on, the head turns from side to side. */
    @Volatile
    var isHeadAnimation = false

    @Volatile
    var texture: Bitmap? = null

    /** Set when a new texture has come; the next frame uploads it. */
    @Volatile
    var textureReady = false

    private val textureIds = IntArray(1)
    /**
     * One direct buffer per box, in boxes' order, so box i draws from entry i of each list.
     */
    private val vertexBuffers = model.boxes.map { floatBuffer(it.vertices()) }
    private val textureBuffers = model.boxes.map { floatBuffer(it.textureCoordinates()) }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        gl.glClearColor(0f, 0f, 0f, 0f)
        gl.glEnable(GL10.GL_DEPTH_TEST)
        gl.glEnable(GL10.GL_TEXTURE_2D)
        // transparent texels of the outer layer let the inner boxes show through
        gl.glEnable(GL10.GL_ALPHA_TEST)
        // Fragments with alpha 0.1 or less are dropped before they write depth, so they hide
        // nothing behind them.
        gl.glAlphaFunc(GL10.GL_GREATER, 0.1f)
        gl.glGenTextures(1, textureIds, 0)
        // a new GL context has no texture yet
        textureReady = true
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        gl.glViewport(0, 0, width, height)
        gl.glMatrixMode(GL10.GL_PROJECTION)
        gl.glLoadIdentity()
        // coerceAtLeast(1) keeps a zero-height surface from dividing by zero; near 1 and far 200
        // bracket the model 80 units away.
        GLU.gluPerspective(gl, 45f, width.toFloat() / height.coerceAtLeast(1), 1f, 200f)
    }

    override fun onDrawFrame(gl: GL10) {
        // Read once into a local so the null check and the upload use the same bitmap.
        val bitmap = texture
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0])
        if (textureReady && bitmap != null) {
            textureReady = false
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST.toFloat())
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST.toFloat())
            val square = if (bitmap.height < 50) SkinBitmapUtils.upgradeLegacySkin(bitmap) else bitmap
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, square, 0)
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT or GL10.GL_DEPTH_BUFFER_BIT)
        gl.glMatrixMode(GL10.GL_MODELVIEW)
        gl.glLoadIdentity()
        // The figure spans y -16 to 16.5 with the hat, about half of the 66 units the 45° view
        // covers at 80 units.
        gl.glTranslatef(0f, 0f, -80f)
        // As written, the z turn applies to the model first and the x turn last.
        gl.glRotatef(renderConfig.rotation[0], 1f, 0f, 0f)
        gl.glRotatef(renderConfig.rotation[1], 0f, 1f, 0f)
        gl.glRotatef(renderConfig.rotation[2], 0f, 0f, 1f)
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY)
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY)
        val time = SystemClock.uptimeMillis()
        model.boxes.forEachIndexed { i, box ->
            val limb = box.limb
            gl.glPushMatrix()
            // Moving to the pivot, turning and moving back makes each box turn around its limb's
            // pivot: the head about y, the rest about x.
            gl.glTranslatef(limb.pivotX, limb.pivotY, 0f)
            val angle = model.angle(limb, time, isHeadAnimation)
            if (limb == PlayerModel.Limb.HEAD) gl.glRotatef(angle, 0f, 1f, 0f) else gl.glRotatef(angle, 1f, 0f, 0f)
            gl.glTranslatef(-limb.pivotX, -limb.pivotY, 0f)
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffers[i])
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffers[i])
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 36)
            gl.glPopMatrix()
        }
    }

    private fun floatBuffer(values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            position(0)
        }
}
