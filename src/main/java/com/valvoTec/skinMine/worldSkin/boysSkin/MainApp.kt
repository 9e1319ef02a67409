/*
 * Sets up process-wide state when the application starts. It publishes itself as the companion
 * instance and builds the preferences helper. It then sends one JSON GET through a freshly started
 * Volley queue, whose answer goes to ContentListener or ConfigErrorListener. Half a second later
 * it posts a DelayedStartTask to the main thread.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.JsonObjectRequest
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.FanManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.UnityManager
import app.input.ContentListener
import app.prefs.PrefsHelper
import startup.ConfigErrorListener
import startup.DelayedStartTask

class MainApp: Application() {

    lateinit var preferences : PrefsHelper
    lateinit var admobManager: AdmobManager
    lateinit var unityManager: UnityManager
    lateinit var fanManager: FanManager


    override fun onCreate() {
        super.onCreate()

        // Assigned first because every later step is handed instance, and reading the lateinit
        // before this throws UninitializedPropertyAccessException.
        instance = this
        preferences = PrefsHelper(instance)

        // 1024 * 1024 caps the on-disk response cache at 1 MiB inside the app's cache directory.
        val cache = DiskBasedCache(cacheDir, 1024 * 1024)
        val network = BasicNetwork(HurlStack())
        // start() launches the queue's dispatcher threads; requests added to a queue that was
        // never started would not run.
        val queue = RequestQueue(cache, network).apply { start() }

        // The system property skinapp.config.url points the request at another server.
        val configUrl = System.getProperty("skinapp.config.url") ?: "https://config.example/skin_app/worldSkin.json"
        queue.add(JsonObjectRequest(Request.Method.GET, configUrl, null,
            ContentListener(instance),
            ConfigErrorListener(instance)))

        // Fires 500 ms later on the UI thread whether or not the config request has answered by
        // then.
        Handler(Looper.getMainLooper()).postDelayed(DelayedStartTask(instance), 500)

    }
    companion object {
        lateinit var instance: MainApp
    }
}
