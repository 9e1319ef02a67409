/*
 * A FrameLayout holding one TextView, added when the view is built, whose text is set from the ad
 * passed to setNativeAd.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.nativeAd

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Shows a native ad: its headline.
 */
class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val headline = TextView(context).also { addView(it) }

    /** NativeTemplateStyle holds only the default look, so there is nothing to apply. */
    fun setStyles(styles: NativeTemplateStyle) {}

    /**
     * Each call replaces the text shown; no other field of the ad is displayed.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        headline.text = nativeAd.headline
    }
}
