// Stand-in for the Google Mobile Ads SDK's initialization types (see AdMobStandIn.kt).
package com.google.android.gms.ads.initialization

/**
 * Adapter statuses are typed Any here, unlike the SDK, whose InitializationStatus is an interface
 * mapping names to AdapterStatus.
 */
class InitializationStatus(val adapterStatusMap: Map<String, Any>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
