/*
 * Routes two callbacks onto one target object: content committed by a keyboard goes to a view's
 * receive-content pipeline, and a JSON network response is copied field by field into the app's
 * preferences. onCommitContent casts the target to View and onResponse casts it to MainApp, so
 * each callback needs a target of the matching type or it throws ClassCastException.
 */
package app.input

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.android.volley.Response
import com.valvoTec.skinMine.worldSkin.boysSkin.MainApp
import org.json.JSONException
import org.json.JSONObject

internal class ContentListener (val target:Any) : InputConnectionCompat.OnCommitContentListener, Response.Listener<JSONObject> {
    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        var extras = opts
        // On API 25 and up, when the keyboard grants read access, permission to the content URI is
        // requested before the view reads it, and a failed request rejects the commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
            (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
            val info = inputContentInfo.unwrap() as InputContentInfo
            // Copies the incoming bundle rather than adding to it, so the caller's extras stay
            // unchanged.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(inputContentInfo.linkUri)
            .setExtras(extras)
            .build()
        // performReceiveContent returns what the view left unconsumed, so true means the whole
        // payload was taken.
        return ViewCompat.performReceiveContent(view, payload) == null
    }

    override fun onResponse(response: JSONObject) {
        val app = target as MainApp
        try {
            // Throws JSONException when the key is absent, before anything is saved
            response.getString("rewardAdmob")
            // Keys are read and saved in order, so a key missing further down throws after the
            // earlier values are already saved.
            app.preferences.saveString("URL_YTB", response.getString("ytb_url"))
            app.preferences.saveString("REWARD_MOB", response.getString("rewardAdmob"))
            app.preferences.saveString("INTER_MOB", response.getString("interAdmob"))
            app.preferences.saveString("BANNER_MOB", response.getString("bannerAdmob"))
            app.preferences.saveString("NATIVE_MOB", response.getString("nativeAdmob"))
            app.preferences.saveString("INTER_FAN", response.getString("interFan"))
            app.preferences.saveString("BANNER_FAN", response.getString("bannerFan"))
            app.preferences.saveString("Id_Unity_PREF_KEY", response.getString("idUnity"))
            app.preferences.saveString("OneSignalKey", response.getString("oneSignalId"))
            app.preferences.saveString("ICON_APP", response.getString("iconApp"))
            app.preferences.saveString("TITLE_APP", response.getString("titleApp"))
            app.preferences.saveString("URL_APP", response.getString("urlApp"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
