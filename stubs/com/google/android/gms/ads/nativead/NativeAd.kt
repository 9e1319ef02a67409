// Stand-in for the Google Mobile Ads SDK's native ads (see AdMobStandIn.kt).
package com.google.android.gms.ads.nativead

abstract class NativeAd {
    abstract val headline: String?
    fun destroy() {}

    interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }

    internal companion object {
        fun of(headline: String): NativeAd = object : NativeAd() {
            override val headline = headline
        }
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}
