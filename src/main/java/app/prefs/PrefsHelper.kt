/*
 * Reads and writes strings in the private "SkinApp" SharedPreferences file through one editor
 * created at construction.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class PrefsHelper(context: Context?) {
    var prefs: SharedPreferences?
    var editor: SharedPreferences.Editor?

    init {
        // With a null context both prefs and editor stay null, getString returns null, and
        // saveString does nothing.
        prefs = context?.getSharedPreferences("SkinApp", Context.MODE_PRIVATE)
        editor = prefs?.edit()
    }

    fun getString(key: String): String? {
        // A missing key gives "" rather than null.
        return prefs?.getString(key, "")
    }

    fun saveString(key: String, value: String) {
        editor?.putString(key, value)
        // commit() writes synchronously on the calling thread.
        editor?.commit()
    }
}
