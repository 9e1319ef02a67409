// Stand-in for the Unity Ads SDK's banners (see com/unity3d/ads/UnityAds.kt): a solid placeholder
// of its size in dp that loads once the SDK is initialized.
package com.unity3d.services.banners

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.unity3d.ads.UnityAds

class UnityBannerSize(val width: Int, val height: Int)

class BannerErrorInfo(val errorMessage: String)

class BannerView(activity: Activity, placementId: String, private val size: UnityBannerSize) : View(activity) {
    private var listener: Listener? = null

    init {
        setBackgroundColor(Color.rgb(129, 199, 132))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((size.width * density).toInt(), widthMeasureSpec),
            resolveSize((size.height * density).toInt(), heightMeasureSpec)
        )
    }

    open class Listener {
        open fun onBannerLoaded(bannerAdView: BannerView) {}
        open fun onBannerFailedToLoad(bannerAdView: BannerView, errorInfo: BannerErrorInfo) {}
        open fun onBannerClick(bannerAdView: BannerView) {}
        open fun onBannerLeftApplication(bannerAdView: BannerView) {}
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun load() {
        UnityAds.onMainThread {
            // Click and left-application callbacks are never raised here, unlike the SDK's
            // banners.
            if (UnityAds.isInitialized()) listener?.onBannerLoaded(this)
            else listener?.onBannerFailedToLoad(this, BannerErrorInfo("not initialized"))
        }
    }
}
