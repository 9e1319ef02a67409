/*
 * Drives Unity Ads: it initializes the SDK with a game ID read from preferences, puts a banner
 * into an activity's adView container, and loads and shows an interstitial. The context and
 * PrefsHelper live in the companion, so the context constructor must run once before
 * createInterUnity or initBannerUnity is used on any instance, including ones made with the empty
 * constructor. Each entry point checks UnityAds.isInitialized and, if it is false, initializes
 * again and does its work in the completion callback. The shared isInterUnityLoaded flag is set by
 * the load callbacks and cleared after an interstitial finishes, and showInterUnity then asks
 * FanManager for an interstitial when neither the AdMob flag nor the FAN flag is set.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adsManager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAds.UnityAdsInitializationError
import com.unity3d.ads.UnityAds.UnityAdsLoadError
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState
import com.unity3d.ads.UnityAds.UnityAdsShowError
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import app.prefs.PrefsHelper

class UnityManager {
    /**
     * Leaves the companion state untouched; an instance made this way relies on an earlier context
     * constructor for mContext and dataPref.
     */
    constructor() {}
    /**
     * Overwrites the shared prefs helper and context for every instance, then starts SDK
     * initialization with test mode false. A null context throws at the !! before anything is
     * stored.
     */
    constructor(mContext: Context?) {
        dataPref = PrefsHelper(mContext!!)
        Companion.mContext = mContext
        UnityAds.initialize(
            mContext,
            dataPref!!.getString("Id_Unity_PREF_KEY"),
            false,
            object : IUnityAdsInitializationListener {
                override fun onInitializationComplete() {
                    getMessage("onInitializationComplete: Unity ads")
                }

                override fun onInitializationFailed(
                    error: UnityAdsInitializationError,
                    message: String
                ) {
                    getMessage("onInitializationFailed: $error")
                }
            })
    }

    /**
     * Holds the last banner created by createBannerUnity; each call replaces it.
     */
    private var bannerView: BannerView? = null
    /**
     * Builds a 320x50 banner for a fixed placement and shows it in the activity's R.id.adView
     * RelativeLayout, so the activity's layout must contain that id.
     */
    private fun createBannerUnity(activity: Activity) {
        val rlBanner = activity.findViewById<RelativeLayout>(R.id.adView)
        val bannerAdView =
            BannerView(
                activity,
                "Banner_Android",
                UnityBannerSize(320, 50)
            )
        bannerView = bannerAdView
        // Every override only forwards to the base listener, so load failures and clicks change
        // nothing here.
        bannerAdView.setListener(object : BannerView.Listener() {
            override fun onBannerLoaded(bannerAdView: BannerView) {
                super.onBannerLoaded(bannerAdView)
            }

            override fun onBannerFailedToLoad(
                bannerAdView: BannerView,
                errorInfo: BannerErrorInfo
            ) {
                super.onBannerFailedToLoad(bannerAdView, errorInfo)
            }

            override fun onBannerClick(bannerAdView: BannerView) {
                super.onBannerClick(bannerAdView)
            }

            override fun onBannerLeftApplication(bannerAdView: BannerView) {
                super.onBannerLeftApplication(bannerAdView)
            }
        })
        bannerAdView.load()
        // bannerView was assigned just above, so the container is cleared and the banner added as
        // soon as load is requested, before onBannerLoaded fires.
        if (bannerView != null) {
            rlBanner.removeAllViews()
            rlBanner.addView(bannerAdView)
        }
    }

    /**
     * Requests the interstitial placement; nothing is returned, so the result is visible only
     * through isInterUnityLoaded.
     */
    fun createInterUnity() {
        getMessage("createInterUnity: ")
        if (UnityAds.isInitialized()) {
            UnityAds.load("Interstitial_Android", object : IUnityAdsLoadListener {
                override fun onUnityAdsAdLoaded(placementId: String) {
                    getMessage("onUnityAdsAdLoaded: Inter unity")
                    isInterUnityLoaded = true
                }

                override fun onUnityAdsFailedToLoad(
                    placementId: String,
                    error: UnityAdsLoadError,
                    message: String
                ) {
                    getMessage("onUnityAdsFailedToLoad: inter unity")
                    isInterUnityLoaded = false
                }
            })
        } else {
            // This path reads the game ID from the SkinApp shared preferences, with an empty
            // default, rather than through dataPref, and it throws if no context constructor has
            // run yet.
            val pref = mContext!!.getSharedPreferences("SkinApp", Context.MODE_PRIVATE)
            UnityAds.initialize(
                mContext, pref?.getString(
                    "Id_Unity_PREF_KEY",
                    ""
                ), false,
                object : IUnityAdsInitializationListener {
                    override fun onInitializationComplete() {
                        getMessage("onInitializationComplete: Unity ads")
                        UnityAds.load("Interstitial_Android", object : IUnityAdsLoadListener {
                            override fun onUnityAdsAdLoaded(placementId: String) {
                                getMessage("onUnityAdsAdLoaded: Inter unity")
                                isInterUnityLoaded = true
                            }

                            override fun onUnityAdsFailedToLoad(
                                placementId: String,
                                error: UnityAdsLoadError,
                                message: String
                            ) {
                                getMessage("onUnityAdsFailedToLoad: inter unity")
                                isInterUnityLoaded = false
                            }
                        })
                    }

                    override fun onInitializationFailed(
                        error: UnityAdsInitializationError,
                        message: String
                    ) {
                        getMessage("onInitializationFailed: $error")
                    }
                }
            )
        }
    }

    /**
     * Shows a banner now if the SDK is ready, otherwise after initialization completes; dataPref!!
     * requires an earlier context constructor.
     */
    fun initBannerUnity(activity: Activity) {
        if (UnityAds.isInitialized()) {
            createBannerUnity(activity)
        } else {
            UnityAds.initialize(
                mContext, dataPref!!.getString("Id_Unity_PREF_KEY"),
                false, object : IUnityAdsInitializationListener {
                    override fun onInitializationComplete() {
                        createBannerUnity(activity)
                    }

                    // A failed initialization leaves the activity without a banner, and nothing
                    // retries it.
                    override fun onInitializationFailed(
                        error: UnityAdsInitializationError,
                        message: String
                    ) {
                    }
                })
        }
    }

    /**
     * Shows the interstitial placement without checking isInterUnityLoaded; intent is started
     * after the ad either fails to show or completes, so navigation goes ahead in both cases.
     */
    fun showInterUnity(activity: Activity, intent: Intent?) {
        getMessage("showInterUnity: show unity ")
        UnityAds.show(
            activity, "Interstitial_Android", object : IUnityAdsShowListener {
                override fun onUnityAdsShowFailure(
                    placementId: String,
                    error: UnityAdsShowError,
                    message: String
                ) {
                    activity.startActivity(intent)
                }

                override fun onUnityAdsShowStart(placementId: String) {
                }

                override fun onUnityAdsShowClick(placementId: String) {
                }

                // Runs for every completion state, skipped as well as completed.
                override fun onUnityAdsShowComplete(
                    placementId: String,
                    state: UnityAdsShowCompletionState
                ) {
                    getMessage("onUnityAdsShowComplete: unity ")
                    activity.startActivity(intent)
                    isInterUnityLoaded = false
                    // After Unity's interstitial is used, a new FanManager is asked to create its
                    // interstitial only if neither the AdMob shared flag nor the FAN shared flag
                    // says one is already loaded.
                    if (!AdmobManager.isInterAdmobLoaded && !FanManager.isInterFanLoad) {
                        FanManager().createFanInter()
                    }
                }
            }
        )
    }

    /**
     * Every status message in this class goes through here, and the empty body discards them.
     */
    fun getMessage(s: String) {
    }

    companion object {
        private const val TAG = "UnityManager"
        private var dataPref: PrefsHelper? = null

        @JvmField
        var isInterUnityLoaded = false

        /**
         * Holds the context given to the most recent context constructor; createInterUnity and
         * initBannerUnity initialize the SDK with it.
         */
        @SuppressLint("StaticFieldLeak")
        private var mContext: Context? = null
        fun isInterUnityLoaded(): Boolean {
            return isInterUnityLoaded
        }
    }
}
