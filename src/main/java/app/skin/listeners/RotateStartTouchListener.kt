/*
 * A touch listener whose true result stops every event before the view's own onTouchEvent sees it.
 */
package app.skin.listeners

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Set while the model turns by itself: touches are consumed, so they do not steer it.
 */
class RotateStartTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return true
    }
}
