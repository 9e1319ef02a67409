/*
 * Wraps Facebook Audience Network banner and interstitial ads as the next step after AdmobManager
 * in the fallback chain, and turns to UnityManager when its own loads fail. The context
 * constructor stores the context and prefs in the companion and initializes the SDK. The
 * interstitial, its close listener and the loaded flag are companion state too, so a FanManager()
 * created anywhere shares them. createFanInter must run before showInterFan has an ad to show, and
 * showInterFan registers the listener that the dismissal callback calls.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adsManager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import app.prefs.PrefsHelper

class FanManager {

    companion object {
        private const val TAG = "FanManager"
        @SuppressLint("StaticFieldLeak")
        private var mContext: Context? = null
        private var dataPref: PrefsHelper? = null
        /**
         * Set by showInterFan and called when an interstitial is dismissed. It is never cleared,
         * so each dismissal uses the most recently registered listener.
         */
        private var onLoadInterFan: OnLoadInterFan? = null
        private var fInterstitialAd: com.facebook.ads.InterstitialAd? = null
        var isInterFanLoad = false
            private set
    }

    constructor(mContext: Context?) {
        Companion.mContext = mContext
        dataPref = PrefsHelper(mContext!!)
        com.facebook.ads.AudienceNetworkAds.initialize(mContext)
    }

    /**
     * Leaves the companion state exactly as an earlier context constructor set it.
     */
    constructor()

    interface OnLoadInterFan {
        fun onCloseAd()
    }

    private var adView: com.facebook.ads.AdView? = null

    fun createBannerFan(activity: Activity) {
        // Needs a RelativeLayout with id adView. If the Fan banner fails, UnityManager's banner is
        // started in its place.
        val adsLayout = activity.findViewById<View>(R.id.adView) as RelativeLayout
        adView = com.facebook.ads.AdView(
            mContext,
            dataPref!!.getString("BANNER_FAN"),
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )
        val adListener: com.facebook.ads.AdListener = object : com.facebook.ads.AdListener {
            override fun onError(ad: com.facebook.ads.Ad, adError: com.facebook.ads.AdError) {
                getMessage("fan banner onError " + adError.errorCode)
                UnityManager().initBannerUnity(activity)
            }

            override fun onAdLoaded(ad: com.facebook.ads.Ad) {
                getMessage("fan banner onAdLoaded")
            }

            override fun onAdClicked(ad: com.facebook.ads.Ad) {
                getMessage("fan banner onAdClicked")
            }

            override fun onLoggingImpression(ad: com.facebook.ads.Ad) {
                getMessage("fan banner onLoggingImpression")
            }
        }
        adView!!.loadAd(adView!!.buildLoadAdConfig().withAdListener(adListener).build())
        // The view goes into the layout right after loadAd is called, before the load result is
        // known.
        if (adView != null) {
            adsLayout.removeAllViews()
            adsLayout.addView(adView)
        }
    }

    fun createFanInter() {
        // Each call replaces the shared interstitial, so the listener below belongs to the newest
        // one.
        fInterstitialAd = com.facebook.ads.InterstitialAd(
            mContext,
            dataPref!!.getString("INTER_FAN")
        )
        val interstitialAdListener: com.facebook.ads.InterstitialAdListener =
            object : com.facebook.ads.InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: com.facebook.ads.Ad) {
                    getMessage("onInterstitialDisplayed: Fan")
                }

                override fun onInterstitialDismissed(ad: com.facebook.ads.Ad) {
                    // Interstitial dismissed callback
                    getMessage("onInterstitialDismissed: Fan")
                    onLoadInterFan!!.onCloseAd()
                    // The Fan ad is reloaded only while no AdMob interstitial is ready.
                    if (!AdmobManager.isInterAdmobLoaded) {
                        fInterstitialAd!!.loadAd()
                    }
                }

                override fun onError(ad: com.facebook.ads.Ad, adError: com.facebook.ads.AdError) {
                    // Ad error callback
                    isInterFanLoad = false
                    getMessage("Fan Inter onError: " + adError.errorMessage)
                    // After an error, a Unity interstitial is requested as the next fallback
                    // unless one is already loaded.
                    if (!UnityManager.isInterUnityLoaded) {
                        UnityManager().createInterUnity()
                    }
                }

                override fun onAdLoaded(ad: com.facebook.ads.Ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    getMessage("fan inter onAdLoaded: ")
                    isInterFanLoad = true
                }

                override fun onAdClicked(ad: com.facebook.ads.Ad) {
                    // Ad clicked callback
                }

                override fun onLoggingImpression(ad: com.facebook.ads.Ad) {
                    // Ad impression logged callback
                }
            }
        fInterstitialAd!!.loadAd(
            fInterstitialAd!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * The body is empty, so the Fan banner is not destroyed here.
     */
    fun destroyAdView() {
    }

    fun showInterFan(activity: Activity, intent: Intent?) {
        // Any exception falls back to starting the intent directly, including the one thrown when
        // fInterstitialAd is still null because createFanInter has not run.
        try {
            getMessage("try fan ")
            if (fInterstitialAd!!.isAdLoaded) {
                fInterstitialAd!!.show()
                getMessage("fan not null ")
            } else {
                getMessage("fan is null ")
                // With no loaded Fan ad, the Unity interstitial is tried next. If that throws, the
                // intent starts at once.
                try {
                    UnityManager().showInterUnity(activity, intent)
                } catch (e: Exception) {
                    activity.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            getMessage("catch fan ")
            activity.startActivity(intent)
        }
        // Registered on every path, even when no Fan ad was shown. It starts the intent only when
        // a Fan interstitial is dismissed.
        onLoadInterFanListener(object : OnLoadInterFan {
            override fun onCloseAd() {
                isInterFanLoad = false
                activity.startActivity(intent)
            }
        })
    }

    private fun onLoadInterFanListener(listener: OnLoadInterFan) {
        onLoadInterFan = listener
    }

    /**
     * The body is empty, so the log calls in this class do nothing.
     */
    private fun getMessage(message: String?) {
    }
}
