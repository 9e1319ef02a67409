package com.valvoTec.skinMine.worldSkin.boysSkin

import android.os.Looper
import config.ConfigServer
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

/** Waits, in real time, until Volley's answer has been handled on the main looper. */
fun awaitPrefs(key: String) {
    val deadline = System.currentTimeMillis() + 10_000
    while (app().preferences.getString(key) == "" && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
