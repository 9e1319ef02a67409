// Stand-in for the Google Mobile Ads SDK's interstitials (see AdMobStandIn.kt): a show reports
// shown, then dismissed; an ad shown an hour or more after its load has expired and fails to show.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.reportLoad
import com.google.android.gms.ads.onMainThread

class InterstitialAd private constructor() {
    private var callback: FullScreenContentCallback? = null
    private val loadedAt = SystemClock.uptimeMillis()

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        this.callback = callback
    }

    fun show(activity: Activity) {
        onMainThread {
            if (SystemClock.uptimeMillis() - loadedAt >= 3_600_000) {
                callback?.onAdFailedToShowFullScreenContent(AdError(2, "The ad has expired"))
            } else {
                // Nothing is displayed, and dismissal follows the show at once, unlike the SDK,
                // which dismisses only when the user closes the ad.
                callback?.onAdShowedFullScreenContent()
                callback?.onAdDismissedFullScreenContent()
            }
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            reportLoad(adUnitId, callback::onAdFailedToLoad) { callback.onAdLoaded(InterstitialAd()) }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
