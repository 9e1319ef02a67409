// Stand-in for Meta's Audience Network SDK (ad services are not rebuilt here): the members this
// app calls. A load succeeds when it is given a placement id and fails with an error when the id
// is empty; results are reported on the main thread, and a shown interstitial is then dismissed.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

private fun onMainThread(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

private val noFill = AdError(1001, "No fill: no placement id")

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface AdListener {
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
}

enum class AdSize { BANNER_HEIGHT_50 }

object AudienceNetworkAds {
    var isInitialized = false
        private set

    @JvmStatic
    fun initialize(context: Context?) {
        isInitialized = true
    }
}

/** The settings of one load: the listener that hears of it. */
class LoadAdConfig<L : AdListener> internal constructor(val listener: L?) {
    class Builder<L : AdListener> internal constructor() {
        private var listener: L? = null

        fun withAdListener(listener: L) = apply { this.listener = listener }

        fun build() = LoadAdConfig(listener)
    }
}

/** A banner: a plain view that reports its load to the config's listener. */
class AdView(context: Context?, private val placementId: String?, private val adSize: AdSize) : View(context), Ad {
    fun buildLoadAdConfig() = LoadAdConfig.Builder<AdListener>()

    fun loadAd(config: LoadAdConfig<AdListener>) {
        onMainThread {
            if (placementId.isNullOrEmpty()) config.listener?.onError(this, noFill) else config.listener?.onAdLoaded(this)
        }
    }
}

class InterstitialAd(context: Context?, private val placementId: String?) : Ad {
    private var listener: InterstitialAdListener? = null
    var isAdLoaded = false
        private set

    fun buildLoadAdConfig() = LoadAdConfig.Builder<InterstitialAdListener>()

    fun loadAd(config: LoadAdConfig<InterstitialAdListener>) {
        listener = config.listener
        loadAd()
    }

    /** Loads again, reporting to the listener of the last config. */
    fun loadAd() {
        onMainThread {
            if (placementId.isNullOrEmpty()) {
                listener?.onError(this, noFill)
            } else {
                isAdLoaded = true
                listener?.onAdLoaded(this)
            }
        }
    }

    fun show(): Boolean {
        if (!isAdLoaded) return false
        isAdLoaded = false
        onMainThread {
            listener?.onInterstitialDisplayed(this)
            listener?.onInterstitialDismissed(this)
        }
        return true
    }
}
