// Stand-in for Meta's Audience Network SDK (ad services are not rebuilt here): the members this
// app calls. A load succeeds when it is given a placement id and fails with an error when the id
// is empty; results are reported on the main thread, and a shown interstitial is then dismissed.
package com.facebook.ads

import android.content.Context
import android.graphics.Color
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

enum class AdSize(val height: Int) { BANNER_HEIGHT_50(50) }

object AudienceNetworkAds {
    /**
     * initialize does nothing in this stub, whereas the SDK's AudienceNetworkAds.initialize sets
     * the SDK up before any ads are requested.
     */
    @JvmStatic
    fun initialize(context: Context?) {}
}

/** The settings of one load: the listener that hears of it. */
class LoadAdConfig<L : AdListener> internal constructor(val listener: L?) {
    class Builder<L : AdListener> internal constructor() {
        private var listener: L? = null

        fun withAdListener(listener: L) = apply { this.listener = listener }

        fun build() = LoadAdConfig(listener)
    }
}

/**
 * A banner: a solid placeholder, the parent's width by its size's height in dp, that reports its
 * load to the config's listener.
 */
class AdView(context: Context?, private val placementId: String?, private val adSize: AdSize) : View(context), Ad {
    init {
        setBackgroundColor(Color.rgb(100, 181, 246))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (adSize.height * resources.displayMetrics.density).toInt()
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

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

    /**
     * In this stub nothing is displayed and no activity starts, unlike the SDK, which shows the ad
     * full screen until the user closes it.
     */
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
