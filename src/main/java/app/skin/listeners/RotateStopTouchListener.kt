/*
 * A touch listener that returns false for every event, so each one falls through to the view's own
 * handling.
 */
package app.skin.listeners

import android.view.MotionEvent
import android.view.View

/**
 * Set while the rotation is paused: touches go on to SkinGLSurfaceView.onTouchEvent, which turns
 * the model by the drag.
 */
class RotateStopTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return false
    }
}
