/*
 * Loads and shows Google Mobile Ads interstitial, rewarded, native and banner ads. Ad unit ids are
 * read from PrefsHelper under keys such as INTER_MOB and BANNER_MOB. The context constructor
 * stores the context and prefs in the companion, initializes the SDK and starts the first
 * interstitial load once initialization completes, and the other methods rely on that having
 * happened. Interstitials keep themselves loaded: a failed load retries after a delay and asks
 * FanManager for a backup, and a closed ad schedules the next load. Banners fall back to
 * FanManager when they fail, and showInterAdmob starts the caller's intent either at once or when
 * the ad closes or fails to show.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adsManager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import app.prefs.PrefsHelper

class AdmobManager {

    /**
     * Context, prefs and the load flags live in the companion, so every instance shares them,
     * while only code inside this class can change the flags.
     */
    companion object {
        private const val TAG = "AdmobManager"
        @SuppressLint("StaticFieldLeak")
        private var mContext: Context? = null
        private var dataPref: PrefsHelper? = null
        var isInterAdmobLoaded = false
            private set
        /**
         * True from the moment an interstitial request is sent until a reload is scheduled or that
         * load fails.
         */
        var isCheckCreateInterAfterDismiss = false
            private set
        var rewardAdmobLoaded = false
            private set
    }


    /**
     * Posts the next interstitial load delayAds ms (30000, so 30 s) later on the main thread. The
     * flag is cleared now and set again only when the delayed load actually starts.
     */
    fun createInterAfterDismiss() {
        Handler(Looper.getMainLooper()).postDelayed({ createAdmobInter() }, delayAds.toLong())
        isCheckCreateInterAfterDismiss = false
    }

    private fun createAdmobInter() {
        val adRequest = AdRequest.Builder().build()
        createRequestInter(adRequest)
        isCheckCreateInterAfterDismiss = true
    }

    /**
     * Needs the context constructor to have filled mContext and dataPref, otherwise the !! calls
     * throw.
     */
    private fun createRequestInter(adRequest: AdRequest) {
        getMessage("createAdmobInter: ")
        InterstitialAd.load(mContext!!, dataPref!!.getString("INTER_MOB")!!,
            adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    getMessage("onAdFailedToLoad: inter admob " + loadAdError.message)
                    // With the ad cleared, a showInterAdmob call during the retry wait skips the
                    // ad and goes straight to the intent.
                    mInterstitialAd = null
                    isInterAdmobLoaded = false
                    isCheckCreateInterAfterDismiss = false
                    // After 15000 ms this calls createInterAfterDismiss, which waits another 30000
                    // ms, so the next request goes out about 45 s after the failure and the cycle
                    // repeats while loads keep failing.
                    Handler(Looper.getMainLooper()).postDelayed(
                        { createInterAfterDismiss() },
                        15000
                    )
                    // While AdMob retries, a Fan interstitial is requested as a backup unless one
                    // is already loaded.
                    if (!FanManager.isInterFanLoad) {
                        FanManager().createFanInter()
                    }
                }
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)
                    getMessage("onAdLoaded: inter admob")
                    isInterAdmobLoaded = true
                    mInterstitialAd = interstitialAd
                    mInterstitialAd!!.setFullScreenContentCallback(object :
                        FullScreenContentCallback() {
                        // The old ad is dropped and a reload scheduled before the caller's
                        // onDismiss runs, whether the ad closed or failed to show. That call
                        // requires showInterAdmob to have registered onShowInter.
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            mInterstitialAd = null
                            createInterAfterDismiss()
                            onShowInter!!.onDismiss()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            mInterstitialAd = null
                            createInterAfterDismiss()
                            onShowInter!!.onDismiss()
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                        }
                    })
                }
            })
    }


    private var fanManager: FanManager? = null
    private var unityManager: UnityManager? = null
    /**
     * This belongs to the instance, so only the instance whose load callback fired holds an ad,
     * and showInterAdmob on any other instance starts the intent without showing anything.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var onShowInter: OnShowInter? = null
    /**
     * Delay in milliseconds before reloading after an ad closes or fails to show.
     */
    private var delayAds = 30000

    private var adView: AdView? = null
    private var mRewardedAd: RewardedAd? = null
    private var showReward: ShowReward? = null
    private var waitReward: WaitReward? = null

    /**
     * Initializes the SDK and, when it reports completion, starts the first interstitial load.
     * Create this before any no-argument instance is used, because the shared context and prefs
     * are set only here.
     */
    constructor(mContext: Context?) {
        Companion.mContext = mContext
        dataPref = PrefsHelper(mContext!!)
        unityManager = UnityManager()
        MobileAds.initialize(mContext) {
            getMessage("onInitializationComplete: " + it.adapterStatusMap)
            createAdmobInter()
        }
    }

    /**
     * Sets up the FanManager that prepareBannerAdMob falls back to. mContext and dataPref still
     * come from an earlier context constructor.
     */
    constructor() {
        fanManager = FanManager()
    }

    interface ShowReward {
        fun dismissReward()
    }

    interface WaitReward {
        fun rewardLoad()
        fun rewardFailed()
    }

    /*reward admob*/
    fun createRewardAdmob(waitReward: WaitReward) {
        // Loads one rewarded ad for REWARD_MOB and reports the result through waitReward. The
        // companion flag is true while a loaded ad is waiting.
        this.waitReward = waitReward
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            mContext!!, dataPref!!.getString("REWARD_MOB")!!,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    setRewardAdmobLoaded(false)
                    mRewardedAd = null
                    if (waitReward != null) {
                        waitReward!!.rewardFailed()
                    }
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)
                    setRewardAdmobLoaded(true)
                    getMessage("onAdLoaded: reward admob")
                    if (waitReward != null) {
                        waitReward!!.rewardLoad()
                    }
                    mRewardedAd = rewardedAd
                    if (mRewardedAd != null) {
                        mRewardedAd!!.setFullScreenContentCallback(object :
                            FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                // With the ad cleared, a later showRewardAdmob does nothing until
                                // createRewardAdmob loads again.
                                mRewardedAd = null
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                            }
                        })
                    }
                }
            })
    }

    /**
     * Public so other classes can reset the flag, whose own setter is private.
     */
    fun setRewardAdmobLoaded(rewardAdmobLoaded: Boolean) {
        Companion.rewardAdmobLoaded = rewardAdmobLoaded
    }

    /*native ads*/
    fun loadRecyclerNativeAds(count: Int, modelNativeAdListener: ModelNativeAdListener) {
        // Requests up to count native ads in one call. The same listener receives each ad and the
        // load events, and it is given the loader after the request starts.
        val adRequest = AdRequest.Builder().build()
        val builder = AdLoader.Builder(
            mContext!!,
            dataPref!!.getString("NATIVE_MOB")!!
        )
        builder.forNativeAd(modelNativeAdListener)
        builder.withAdListener(modelNativeAdListener)
        builder.withNativeAdOptions(NativeAdOptions.Builder().build())
        val adLoader: AdLoader = builder.build()
        adLoader.loadAds(adRequest, count)
        modelNativeAdListener.adLoader = adLoader
    }

    fun loadNativeAd(modelNativeAdListener: ModelNativeAdListener) {
        // Same setup as loadRecyclerNativeAds, but requests a single ad.
        val adRequest = AdRequest.Builder().build()
        val builder = AdLoader.Builder(
            mContext!!,
            dataPref!!.getString("NATIVE_MOB")!!
        )
        builder.forNativeAd(modelNativeAdListener)
        builder.withAdListener(modelNativeAdListener)
        builder.withNativeAdOptions(NativeAdOptions.Builder().build())
        val adLoader = builder.build()
        adLoader.loadAd(adRequest)
        modelNativeAdListener.adLoader = adLoader
    }

    /*banner ads*/
    fun prepareBannerAdMob(activity: Activity) {
        // The activity's layout must contain a RelativeLayout with id adView, or the cast throws.
        val adShow = activity.findViewById<View>(R.id.adView) as RelativeLayout
        val adRequest = AdRequest.Builder().build()
        adView = AdView(mContext!!)
        adView!!.setAdSize(AdSize.BANNER)
        adView!!.adUnitId = dataPref!!.getString("BANNER_MOB")!!
        adView!!.loadAd(adRequest)
        adView!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                getMessage("Banner Admob onAdLoaded")
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                getMessage("Banner Admob onAdFailedToLoad :" + adError.message)
                // On failure the Fan banner takes the same container. This uses fanManager, which
                // only the no-argument constructor sets.
                fanManager!!.createBannerFan(activity)
            }
        }
        adView!!.loadAd(adRequest)
        if (adView != null) {
            // Clearing the container first means it holds at most one banner.
            adShow.removeAllViews()
            adShow.addView(adView)
        }
    }

    fun destroyAdView() {
        // This method, pauseAdView and resumeAdView act only on the banner this instance created,
        // and do nothing before prepareBannerAdMob has run.
        if (adView != null) {
            adView!!.destroy()
        }
    }

    fun pauseAdView() {
        if (adView != null) {
            adView!!.pause()
        }
    }

    fun resumeAdView() {
        if (adView != null) {
            adView!!.resume()
        }
    }

    /*show ads*/
    fun showInterAdmob(activity: Activity, intent: Intent?) {
        // The flag drops to false as soon as a show is attempted, whether or not an ad exists. The
        // listener is registered before show because the content callback calls it.
        isInterAdmobLoaded = false
        onShowInterListener(object : OnShowInter {
            // Runs on dismissal or show failure. It requests a Fan backup if none is loaded, then
            // moves on to the intent.
            override fun onDismiss() {
                isInterAdmobLoaded = false
                if (!FanManager.isInterFanLoad) {
                    FanManager().createFanInter()
                }
                activity.startActivity(intent)
            }
        })
        if (mInterstitialAd != null) {
            mInterstitialAd!!.show(activity)
        } else {
            activity.startActivity(intent)
        }
    }

    fun showRewardAdmob(activity: Activity?, showReward: ShowReward) {
        // The listener is kept in the field and called from the earned-reward lambda, not when the
        // ad is dismissed.
        this.showReward = showReward
        if (mRewardedAd != null) {
            // The lambda runs when the SDK reports the reward as earned. With no ad loaded nothing
            // is shown and showReward is never called.
            mRewardedAd?.show(activity!!
            ) {
                if (this@AdmobManager.showReward != null) {
                    this@AdmobManager.showReward!!.dismissReward()
                }
                // The loaded flag is cleared only once the reward is earned.
                setRewardAdmobLoaded(false)
            }
        }
    }

    /*listeners*/
    interface OnShowInter {
        fun onDismiss()
    }

    private fun onShowInterListener(onShowInter: OnShowInter) {
        this.onShowInter = onShowInter
    }

    /**
     * The body is empty, so every getMessage call in this class has no effect.
     */
    private fun getMessage(message: String?) {
    }
}
