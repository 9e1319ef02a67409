// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): the members this app
// calls. A load succeeds when it is given an ad unit id and fails with an error when the id is
// empty; results are reported on the main thread.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

internal fun onMainThread(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** Reports a load on the main thread: failed when no ad unit id is given, else loaded. */
internal fun reportLoad(adUnitId: String, failed: (LoadAdError) -> Unit, loaded: () -> Unit) {
    onMainThread { if (adUnitId.isEmpty()) failed(LoadAdError(1, "Invalid request: no ad unit id")) else loaded() }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // This stub calls back with an empty adapter map and sets nothing up, unlike the SDK,
        // which initializes itself and reports each adapter's status.
        onMainThread { listener.onInitializationComplete(InitializationStatus(emptyMap())) }
    }
}

/** A banner: a solid placeholder of its AdSize in dp that reports its load to adListener. */
class AdView(context: Context) : View(context) {
    var adUnitId = ""
    var adListener: AdListener? = null
    private var size: AdSize? = null
    var isPaused = false
        private set
    var isDestroyed = false
        private set

    init {
        setBackgroundColor(Color.rgb(255, 213, 79))
    }

    fun setAdSize(size: AdSize) {
        this.size = size
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize(((size?.width ?: 0) * density).toInt(), widthMeasureSpec),
            resolveSize(((size?.height ?: 0) * density).toInt(), heightMeasureSpec)
        )
    }

    /**
     * The request is ignored here, while the SDK fetches an ad with it.
     */
    fun loadAd(request: AdRequest) {
        reportLoad(adUnitId, { adListener?.onAdFailedToLoad(it) }) { adListener?.onAdLoaded() }
    }

    /**
     * In this stub pause, resume and destroy only set flags; the SDK's versions pause and resume
     * ad refreshing and release the ad.
     */
    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    fun destroy() {
        isDestroyed = true
    }
}

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    class Builder(context: Context, private val adUnitId: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(adUnitId, nativeListener, adListener)
    }

    fun loadAd(request: AdRequest) = loadAds(request, 1)

    /** Loads count native ads, each reported by itself. */
    fun loadAds(request: AdRequest, count: Int) {
        reportLoad(adUnitId, { adListener?.onAdFailedToLoad(it) }) {
            for (i in 1..count) {
                nativeListener?.onNativeAdLoaded(NativeAd.of("Ad $i of $adUnitId"))
                adListener?.onAdLoaded()
            }
        }
    }
}
