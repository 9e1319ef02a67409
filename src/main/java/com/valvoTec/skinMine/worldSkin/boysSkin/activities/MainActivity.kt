/*
 * Hosts the app's main screen. On creation it asks for storage-write permission and shows a
 * non-cancellable privacy dialog while the stored "privacy" flag is true. It then loads
 * HomeFragment into the fragment container and wires up the bottom navigation and a banner ad. The
 * banner's lifecycle follows the activity through onPause, onResume and onDestroy. Fragments
 * swapped in by showFragment go onto the back stack, yet the back key closes the whole activity.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.activities

import android.Manifest
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import permission.PermissionCallback
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.HomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.skin.listeners.BottomNavListener
import app.skin.listeners.MultiActionClickListener
import app.skin.listeners.PrivacyAcceptClickListener
import permission.PermissionRequest
import app.prefs.AppUtils
import app.prefs.PrefsHelper

class MainActivity : AppCompatActivity() {

    /**
     * Nullable and set in onCreate; the safe calls in the privacy check treat a missing helper as
     * no dialog.
     */
    var preferences: PrefsHelper? = null
    // No-argument, so prepareBannerAdMob can fall back to FAN
    val bannerManager = AdmobManager()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        preferences = PrefsHelper(this@MainActivity)


        // permissionListener is already built here because property initializers run during
        // construction, before onCreate.
        PermissionRequest().let {
            it.callback = permissionListener
            it.message = "If you reject permission,you can not use this service\n\n" +
                    "Please turn on permissions at [Setting] > [Permission]"
            it.permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            it.request()
        }
        // 동의 Dialog 표시

        when(preferences?.prefs?.getBoolean("privacy", true) == true) {
            // The flag defaults to true when unset, so the dialog appears until "privacy" is
            // stored as false; a null helper or prefs makes the comparison false and takes the
            // empty branch.
            true -> {  	AlertDialog.Builder(this).also {
                val inflater = layoutInflater
                val view = inflater.inflate(R.layout.privacy_layout, null)
                it.setView(view)
                view.findViewById<TextView>(R.id.link_privacy).setOnClickListener(MultiActionClickListener(this, 0))
                val button = view.findViewById<Button>(R.id.accept_continue)
                val dialog = it.create()
                // The back key and outside taps cannot close the dialog; the accept button's
                // listener is handed the dialog instead.
                dialog.setCancelable(false)
                // A transparent window background means only privacy_layout's own drawing is
                // visible, not the default dialog frame.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                button.setOnClickListener(PrivacyAcceptClickListener(dialog, this))
                dialog.show()
            }}
            else -> {}
        }
// 초기 화면 지정
        showFragment(HomeFragment())
        // Safe call: if the layout has no navId view, no item listener is set.
        val navigation = findViewById<BottomNavigationView>(R.id.navId)
        navigation?.setOnItemSelectedListener(BottomNavListener(this))
        bannerManager.prepareBannerAdMob(this)
    }

    override fun onPause() {
        // The ad is paused before super.onPause and destroyed before super.onDestroy, but resumed
        // only after super.onResume.
        bannerManager.pauseAdView()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        bannerManager.resumeAdView()
    }

    override fun onDestroy() {
        bannerManager.destroyAdView()
        super.onDestroy()
    }

    // Reports the outcome of the permission request
    val permissionListener= object: PermissionCallback {


        // Both callbacks only show a toast; nothing else changes with the outcome.
        override fun onGranted() {

            AppUtils.showToast(applicationContext,"Permission Granted","suc")

        }

        override fun onDenied() {

            AppUtils.showToast(applicationContext,"Permission Denied","er")

        }

    }

    fun showFragment(fragment: Fragment) {

        // Each call replaces whatever is in counter_fragment and records an unnamed back-stack
        // entry; setReorderingAllowed(true) lets the manager optimise the transaction.
        supportFragmentManager.beginTransaction().setReorderingAllowed(true).replace(R.id.counter_fragment, fragment).addToBackStack(null).commit()
    }

    override fun onBackPressed() {
        // Finishes directly, so the back-stack entries added by showFragment are never popped with
        // the back key.
        finish()
    }

    companion object{
        const val DEFAULT_MODE = 0
    }
}
