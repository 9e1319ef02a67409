package com.valvoTec.skinMine.worldSkin.boysSkin

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.MainActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel
import config.ConfigServer
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app that Robolectric created from the manifest for this test. */
fun app() = RuntimeEnvironment.getApplication() as MainApp

/** Runs the main looper on for ms of its clock. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Serves the sample config on 127.0.0.1 to every app created from now on. */
fun serveConfig(json: ByteArray? = null): ConfigServer {
    val server = if (json == null) ConfigServer() else ConfigServer(json)
    System.setProperty("skinapp.config.url", server.url())
    return server
}

/** Waits, in real time, until work on other threads has been handed to the main looper. */
fun await(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Waits until Volley's answer has stored key. */
fun awaitPrefs(key: String) = await { app().preferences.getString(key) != "" }

/** Stores values as the config would have, before the delayed start reads them. */
fun saveIds(vararg values: Pair<String, String>) = values.forEach { app().preferences.saveString(it.first, it.second) }

/** MainActivity once MainApp's delayed start has run, as the launcher opens it. */
fun startMain(): MainActivity {
    idle(600)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

/** The skin screen of bundled skin n, as a tap on the grid opens it. */
fun openSkin(n: Int): SkinActivity {
    idle(600)
    val intent = Intent(app(), SkinActivity::class.java).putExtra("intent_Skin", SkinModel("skin/skin$n.png", n))
    return Robolectric.buildActivity(SkinActivity::class.java, intent).setup().get().also { idle() }
}

/** The text and background colour of the last of AppUtils' toasts. */
fun latestToast(): Pair<String, Int> {
    val view = ShadowToast.getLatestToast().view!!
    val background = view.findViewById<View>(R.id.toastContainer).background as ColorDrawable
    return view.findViewById<TextView>(R.id.tvToastMsg).text.toString() to background.color
}

/** The host's side: an app that handles this intent. */
fun installHandler(intent: Intent, pkg: String) {
    val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } }
    shadowOf(app().packageManager).addResolveInfoForIntent(intent, info)
}

fun nextStarted(): Intent? = shadowOf(app()).nextStartedActivity
