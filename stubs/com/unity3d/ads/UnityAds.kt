// Stand-in for the Unity Ads SDK (ad services are not rebuilt here): the members this app calls.
// Initialization fails when the game id is empty; a placement loads only once initialized; a show
// of a loaded placement starts and completes, any other show fails. Results come on the main thread.
package com.unity3d.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String)
    fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String)
    fun onUnityAdsShowStart(placementId: String)
    fun onUnityAdsShowClick(placementId: String)
    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
}

object UnityAds {
    enum class UnityAdsInitializationError { INVALID_ARGUMENT }
    enum class UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }
    enum class UnityAdsShowError { NOT_READY }
    enum class UnityAdsShowCompletionState { COMPLETED }

    private var initialized = false
    private val loaded = mutableSetOf<String>()

    internal fun onMainThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    @JvmStatic
    fun isInitialized() = initialized

    @JvmStatic
    fun initialize(context: Context?, gameId: String?, testMode: Boolean, listener: IUnityAdsInitializationListener) {
        // testMode and context are ignored here, unlike the SDK, which uses testMode to serve test
        // ads.
        onMainThread {
            if (gameId.isNullOrEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "empty game id")
            } else {
                initialized = true
                listener.onInitializationComplete()
            }
        }
    }

    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener) {
        onMainThread {
            when {
                !initialized -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized")
                placementId.isEmpty() -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "empty placement id")
                else -> {
                    loaded += placementId
                    listener.onUnityAdsAdLoaded(placementId)
                }
            }
        }
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener) {
        onMainThread {
            if (loaded.remove(placementId)) {
                // Nothing is displayed: start and completion come at once, and no click is ever
                // reported, unlike the SDK, which shows the ad to the user.
                listener.onUnityAdsShowStart(placementId)
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED)
            } else {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "$placementId is not loaded")
            }
        }
    }
}
