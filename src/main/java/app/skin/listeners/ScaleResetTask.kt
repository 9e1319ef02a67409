/*
 * Runnable that sets a view's horizontal and vertical scale back to 1, undoing any scaling applied
 * to it.
 */
package app.skin.listeners

import android.view.View

class ScaleResetTask(private val view: View) : Runnable {
    override fun run() {
        view.scaleX = 1.0f
        view.scaleY = 1.0f
    }
}
