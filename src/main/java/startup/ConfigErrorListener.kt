/*
 * On a Volley error it prints the stack trace and nothing more, so no stored preference is
 * touched.
 */
package startup

import com.android.volley.Response
import com.android.volley.VolleyError
import com.valvoTec.skinMine.worldSkin.boysSkin.MainApp

/**
 * A failed config request only logs: the app keeps working on the values prefs already hold.
 */
class ConfigErrorListener(private val app: MainApp) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
    }
}
