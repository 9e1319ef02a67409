/*
 * Checks helper classes that no screen calls directly, and the bitmap builders behind the skin
 * pictures, each on its own. The bitmap tests use a skin whose every pixel has its own colour, so
 * comparing pixel blocks proves which region was copied where. NATIVE graphics mode makes Canvas
 * drawing really write pixels, and those comparisons need that.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.app.Activity
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.input.ContentListener
import app.skin.listeners.MultiActionClickListener
import com.valvoTec.skinMine.worldSkin.boysSkin.skinRender.SkinBitmapUtils
import com.valvoTec.skinMine.worldSkin.skin3dmine.skinTool.renderer.renderSkin
import contract.StartActivityContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import password.PasswordFieldHolder
import rate.RateCallback
import ui.RateDialogClickListener

/** Calls no screen makes, offered to callers; and the skin pictures they rest on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OfferedCallsTest {
    @Test
    fun startActivityContractLaunchesTheIntentAndWrapsTheResult() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val intent = Intent("some.action")
        // createIntent hands back the very intent it was given, and parseResult keeps both the
        // result code and that same intent.
        assertSame(intent, StartActivityContract().createIntent(activity, intent))
        val result = StartActivityContract().parseResult(Activity.RESULT_OK, intent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertSame(intent, result.data)
    }

    @Test
    fun committedKeyboardContentIsAcceptedOnlyWhenTheViewTakesIt() {
        val content = InputContentInfoCompat(Uri.parse("content://images/1"), ClipDescription("gif", arrayOf("image/gif")), null)
        val view = View(app())
        // With no receive-content listener on the view, the content is refused.
        assertFalse(ContentListener(view).onCommitContent(content, 0, null))
        var received: Uri? = null
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, payload ->
            received = payload.clip.getItemAt(0).uri
            // Returning null tells ViewCompat that the listener consumed the whole payload.
            null
        }
        assertTrue(ContentListener(view).onCommitContent(content, 0, null))
        assertEquals(content.contentUri, received)
    }

    @Test
    fun passwordToggleShowsAndHidesKeepingTheCursor() {
        val field = EditText(app()).apply { setText("secret"); setSelection(3) }
        var updates = 0
        val holder = object : PasswordFieldHolder {
            override val passwordField = field
            override fun update() { updates++ }
        }
        val toggle = MultiActionClickListener(holder, 1)
        // The field starts with no transformation, so the first click hides the text and the
        // second shows it again. Each click calls update once and leaves the cursor at 3.
        toggle.onClick(field)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        toggle.onClick(field)
        assertNull(field.transformationMethod)
        assertEquals(3, field.selectionEnd)
        assertEquals(2, updates)
    }

    @Test
    fun rateListenerHandsOtherClicksToItsCallback() {
        var clicks = 0
        // A bare View has the id View.NO_ID, so this click carries no button id and reaches
        // handleClick once.
        RateDialogClickListener(object : RateCallback { override fun handleClick() { clicks++ } }, 1).onClick(View(app()))
        assertEquals(1, clicks)
    }

    /** A skin whose every face of every part has its own colour: (x / 4, y / 4) into the colour. */
    private fun patterned(width: Int = 64, height: Int = 64) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
        // Red is x * 4 and green is y * 4, so within 64 columns and rows no two pixels match;
        // pixel (10, 5) is rgb(40, 20, 128).
        for (x in 0 until width) for (y in 0 until height) setPixel(x, y, Color.rgb(x * 4, y * 4, 128))
    }

    /**
     * Reads a w by h region row by row into a list, so regions compare by value.
     */
    private fun Bitmap.block(x: Int, y: Int, w: Int, h: Int) = IntArray(w * h).also { getPixels(it, 0, w, x, y, w, h) }.toList()

    @Test
    fun legacySkinUpgradeCopiesTheRightLimbsToTheLeft() {
        val legacy = patterned(64, 32)
        val upgraded = SkinBitmapUtils.upgradeLegacySkin(legacy)
        // A 64 x 32 skin comes back 64 x 64 with its top half unchanged. The block at (40, 16)
        // reappears at (32, 48), and the block at (0, 16) reappears at (16, 48).
        assertEquals(64, upgraded.height)
        assertEquals(legacy.block(0, 0, 64, 32), upgraded.block(0, 0, 64, 32))
        assertEquals(legacy.block(40, 16, 16, 16), upgraded.block(32, 48, 16, 16))
        assertEquals(legacy.block(0, 16, 16, 16), upgraded.block(16, 48, 16, 16))
    }

    @Test
    fun slimLayoutPlacesArmsBodyAndLegsSixteenWide() {
        val skin = patterned()
        val layout = SkinBitmapUtils.buildSkinLayout(skin)
        // The layout is 16 x 24. The arms are three wide at x 1 and 12, the body is eight wide at
        // x 4, all twelve tall, and the legs are four wide at x 4 and 8 from y 12.
        assertEquals(16, layout.width)
        assertEquals(24, layout.height)
        // the outer layer of this skin is opaque too, so it is what shows
        assertEquals(skin.block(52, 52, 3, 12), layout.block(1, 0, 3, 12))
        assertEquals(skin.block(20, 36, 8, 12), layout.block(4, 0, 8, 12))
        assertEquals(skin.block(44, 36, 3, 12), layout.block(12, 0, 3, 12))
        assertEquals(skin.block(4, 52, 4, 12), layout.block(4, 12, 4, 12))
        assertEquals(skin.block(4, 36, 4, 12), layout.block(8, 12, 4, 12))
    }

    @Test
    fun headAvatarsShowTheFrontOrBackFaceUnderTheHat() {
        val skin = patterned().apply { for (x in 32..63) for (y in 0..15) setPixel(x, y, Color.TRANSPARENT) }
        // The head's face (8, 8)..(15, 15) fills 4..67 of the 72-pixel avatar, at eight pixels per
        // skin pixel with a 4-pixel margin; the back avatar takes the face at (24, 8). With the
        // hat area cleared the margin stays empty, but an opaque hat at (40, 8) reaches corner (0,
        // 0).
        val front = SkinBitmapUtils.buildHeadAvatar(skin)
        val back = SkinBitmapUtils.buildHeadAvatarAlt(skin)
        assertEquals(72, front.width)
        assertEquals(Color.TRANSPARENT, front.getPixel(0, 0))
        assertEquals(skin.getPixel(8, 8), front.getPixel(4, 4))
        assertEquals(skin.getPixel(15, 15), front.getPixel(67, 67))
        assertEquals(skin.getPixel(24, 8), back.getPixel(4, 4))
        val hatted = SkinBitmapUtils.buildHeadAvatar(patterned())
        assertEquals(patterned().getPixel(40, 8), hatted.getPixel(0, 0))
    }

    @Test
    fun frontViewPlacesEachPartsFrontFace() {
        val skin = patterned()
        val view = renderSkin(skin, 16, 32)
        // The 16 x 32 view puts the head (8, 8) at the top centre. Below it sits the body (20,
        // 20), flanked by the arms from (44, 20) and (36, 52), and the legs from (4, 20) and (20,
        // 52) start at y 20; the corner beside the head stays empty.
        assertEquals(skin.block(8, 8, 8, 8), view.block(4, 0, 8, 8))
        assertEquals(skin.block(20, 20, 8, 12), view.block(4, 8, 8, 12))
        assertEquals(skin.block(44, 20, 4, 12), view.block(0, 8, 4, 12))
        assertEquals(skin.block(36, 52, 4, 12), view.block(12, 8, 4, 12))
        assertEquals(skin.block(4, 20, 4, 12), view.block(4, 20, 4, 12))
        assertEquals(skin.block(20, 52, 4, 12), view.block(8, 20, 4, 12))
        assertEquals(Color.TRANSPARENT, view.getPixel(0, 0))
    }
}
