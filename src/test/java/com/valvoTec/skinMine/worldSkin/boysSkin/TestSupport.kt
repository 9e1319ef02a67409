/*
 * Shared helpers for the Robolectric tests. They advance or wait on the main looper, seed
 * preferences and the config URL before the app's delayed start, and open MainActivity, its
 * bottom-bar screens and SkinActivity. They also read back the intents, toasts and notifications
 * the app produced. The host side is faked as well: receiving apps are registered with the package
 * manager, and a media provider plus the startup provider let the gallery worker run in this
 * process.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.robolectric.shadows.ShadowApplication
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
import org.robolectric.android.controller.ActivityController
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
    // The property persists for the rest of the JVM run, so it carries into later tests in the
    // same process.
    val server = if (json == null) ConfigServer() else ConfigServer(json)
    System.setProperty("skinapp.config.url", server.url())
    return server
}

/** Waits, in real time, until work on other threads has been handed to the main looper. */
fun await(done: () -> Boolean) {
    // Gives up after 10 seconds without failing, so the caller's next assertion reports the
    // timeout. The 10 ms sleep lets other threads progress between looper runs.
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
    // Advances the looper clock 600 ms first so the delayed start has run before the activity is
    // built. setup then creates, starts and resumes the activity, and idle runs what those steps
    // posted.
    idle(600)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
}

/** The screen the bottom bar's item shows, once MainActivity is up. */
fun screen(item: Int): View {
    val main = startMain()
    main.findViewById<BottomNavigationView>(R.id.navId)!!.selectedItemId = item
    // The selection swaps the fragment in counter_fragment; 100 ms of looper time lets that
    // transaction commit before the view is read.
    idle(100)
    return main.supportFragmentManager.findFragmentById(R.id.counter_fragment)!!.requireView()
}

/** Taps the thumbnail of the home grid's row at position. */
fun tapSkin(main: MainActivity, position: Int) = main.findViewById<RecyclerView>(R.id.recyclerHome)!!
    .findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.imageSkin).performClick()

/** The skin screen of bundled skin n, as a tap on the grid opens it, with its lifecycle. */
fun skinScreen(n: Int): ActivityController<SkinActivity> {
    idle(600)
    // For n = 2 the model names skin/skin2.png, the path the favourite test expects.
    val intent = Intent(app(), SkinActivity::class.java).putExtra("intent_Skin", SkinModel("skin/skin$n.png", n))
    return Robolectric.buildActivity(SkinActivity::class.java, intent).setup().also { idle() }
}

/**
 * The controller is dropped, so the caller cannot drive the lifecycle further; use skinScreen for
 * that.
 */
fun openSkin(n: Int): SkinActivity = skinScreen(n).get()

/** The text and background colour of the last of AppUtils' toasts. */
fun latestToast(): Pair<String, Int> {
    // The casts fail for a toast without this layout or with a background that is not a plain
    // colour.
    val view = ShadowToast.getLatestToast().view!!
    val background = view.findViewById<View>(R.id.toastContainer).background as ColorDrawable
    return view.findViewById<TextView>(R.id.tvToastMsg).text.toString() to background.color
}

/** The host's side: an app that handles this intent. */
fun installHandler(intent: Intent, pkg: String) {
    val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } }
    shadowOf(app().packageManager).addResolveInfoForIntent(intent, info)
}

/**
 * Pops the oldest started intent; returns null once the queue is empty.
 */
fun nextStarted(): Intent? = shadowOf(app()).nextStartedActivity

/** The host's side: a media store that keeps each inserted image in a file. */
class MediaStoreProvider : ContentProvider() {
    /**
     * Row i holds the values of the item with id i + 1.
     */
    val rows = mutableListOf<ContentValues>()

    /**
     * Each item gets its own cache file named by its id, so item 3 is media-3.png.
     */
    fun file(uri: Uri) = File(context!!.cacheDir, "media-${uri.lastPathSegment}.png")

    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows += ContentValues(values)
        // Ids count the rows kept, so the first insert gives id 1.
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        // Merges the new values into the row the id names; an id never handed out throws.
        rows[ContentUris.parseId(uri).toInt() - 1].putAll(values)
        return 1
    }

    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
}

/** The app's download notification. */
fun posted(): Notification? =
    shadowOf(app().getSystemService(NotificationManager::class.java)).getNotification(441)

/** Waits until the gallery worker has posted that the skin is saved. */
fun awaitSaved(): Notification {
    // Matches the finished notification's text, not just any notification posted under that id.
    await { posted()?.extras?.getString(Notification.EXTRA_TEXT) == "Downloaded To Gallery" }
    return posted()!!
}

/**
 * The cast assumes a bitmap-backed large icon.
 */
fun Notification.preview() = (getLargeIcon().loadDrawable(app()) as BitmapDrawable).bitmap

/** The host's side of saving to the gallery: the media store and WorkManager in this process. */
fun hostMediaStoreAndWork(): MediaStoreProvider {
    val media = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    // WorkManager runs work in the app's own process only when it knows it is there
    ShadowApplication.setProcessName(app().packageName)
    // Running androidx.startup's provider lets the manifest's initializers run, WorkManager's
    // among them.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${app().packageName}.androidx-startup")
    shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    return media
}
