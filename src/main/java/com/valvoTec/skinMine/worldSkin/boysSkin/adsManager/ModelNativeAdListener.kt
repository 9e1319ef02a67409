/*
 * Base type that takes both AdMob ad events and native-ad loaded callbacks, with a slot for an
 * AdLoader.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adsManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd

abstract class ModelNativeAdListener : AdListener(), NativeAd.OnNativeAdLoadedListener {
    var adLoader: AdLoader? = null
}
