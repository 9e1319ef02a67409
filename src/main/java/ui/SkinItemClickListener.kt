/*
 * Opens SkinActivity for a clicked skin, sometimes after an interstitial ad. It checks three ad
 * managers in a fixed order and hands the prepared intent to the first one with an ad loaded; if
 * none has an ad, or if ad handling throws, it starts the activity directly.
 */
package ui

import android.app.Activity
import android.content.Intent
import android.view.View

import com.valvoTec.skinMine.worldSkin.boysSkin.MainApp
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.adapter.SkinAdapter
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.FanManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.UnityManager
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.HomeFragment
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel

class SkinItemClickListener(private val fragment: HomeFragment) : SkinAdapter.OnItemClickListener {

    override fun onItemClick(item: SkinModel?, view: View) {
        val intent = Intent(fragment.context, SkinActivity::class.java)
        // The clicked item travels to SkinActivity as the "intent_Skin" extra.
        intent.putExtra("intent_Skin", item)

        val app = MainApp.instance

        // This throws if the fragment is detached; the throw happens outside the try, so no
        // fallback runs.
        val activity: Activity = fragment.activity!!
        // Show the first loaded interstitial, otherwise open the skin directly
        try {
            // When an ad is shown, the intent goes to that manager instead of being started here.
            if (AdmobManager.isInterAdmobLoaded) {
                app.admobManager.showInterAdmob(activity, intent)
            } else if (FanManager.isInterFanLoad) {
                app.fanManager.showInterFan(activity, intent)
            } else if (UnityManager.isInterUnityLoaded()) {
                app.unityManager.showInterUnity(activity, intent)
            } else {
                // With no ad ready, a new FAN interstitial is requested for later clicks while the
                // skin opens right away.
                app.fanManager.createFanInter()
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            // If any ad call fails, the skin screen still opens without an ad.
            activity.startActivity(intent)
        }
    }
}
