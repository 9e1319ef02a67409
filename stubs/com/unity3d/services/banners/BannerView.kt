// Stand-in for the Unity Ads SDK's banners (see com/unity3d/ads/UnityAds.kt): a plain view that
// loads once the SDK is initialized.
package com.unity3d.services.banners

import android.app.Activity
import android.view.View
import com.unity3d.ads.UnityAds

class UnityBannerSize(val width: Int, val height: Int)

class BannerErrorInfo(val errorMessage: String)

class BannerView(activity: Activity, val placementId: String, val size: UnityBannerSize) : View(activity) {
    private var listener: Listener? = null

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
            if (UnityAds.isInitialized()) listener?.onBannerLoaded(this)
            else listener?.onBannerFailedToLoad(this, BannerErrorInfo("not initialized"))
        }
    }
}
