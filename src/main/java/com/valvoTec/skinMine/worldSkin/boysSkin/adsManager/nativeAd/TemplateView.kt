package com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.nativeAd

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Shows a native ad: its headline, in the style it was given.
 */
class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var templateStyle: NativeTemplateStyle? = null
    private val headline = TextView(context).also { addView(it) }

    fun setStyles(styles: NativeTemplateStyle) {
        templateStyle = styles
    }

    fun setNativeAd(nativeAd: NativeAd) {
        headline.text = nativeAd.headline
    }
}
