/*
 * Lets the user turn a GLSurfaceView's skin model by dragging. attachRenderer stores the renderer
 * and a scale and installs the renderer. Each move event then adds fixed steps to the renderer's
 * RenderConfig rotation.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.skinRender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import render.RenderConfig;
import render.SkinRenderer;

public class SkinGLSurfaceView extends GLSurfaceView {
    public float scale;
    public float lastTouchX, lastTouchY;
    public SkinRenderer renderer;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before touch rotation works, since onTouchEvent ignores moves while renderer
     * is null. GLSurfaceView throws if setRenderer is called a second time.
     */
    public final void attachRenderer(SkinRenderer renderer, float scale) {
        this.renderer = renderer;
        this.scale = scale;
        super.setRenderer(renderer);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE && renderer != null) {
            RenderConfig config = renderer.renderConfig;
            // Drag deltas are divided by scale, and vertical ones by another 5.1. With scale 2, a
            // 3-pixel horizontal move gives 1.5 and turns the model, while a 10-pixel vertical
            // move gives about 0.98 and does not tilt it.
            float rotX = (x - lastTouchX) / scale / 1f;
            float rotY = (y - lastTouchY) / scale / 5.1f;
            // Horizontal drag turns the model around its vertical axis, vertical drag tilts it
            if (Math.abs(rotX) >= 1f) {
                // Each qualifying move adds exactly twice rotationStep, whatever the drag length,
                // with only the sign taken from the drag.
                config.rotation[1] = Math.signum(rotX) * config.rotationStep[1] * 2f + config.rotation[1];
            }
            if (Math.abs(rotY) >= 1f) {
                config.rotation[0] = Math.signum(rotY) * config.rotationStep[0] * 2f + config.rotation[0];
            }
        }
        // Recorded on every event, including the first touch, so each move is measured from the
        // previous event. The event is always consumed.
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }
}
