/*
 * A Runnable that fills MainApp's three manager fields in one go; until it has run they hold
 * nothing, and ConfigTest reads all three after the delay to prove it ran.
 */
package startup

import com.valvoTec.skinMine.worldSkin.boysSkin.MainApp
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.FanManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.UnityManager

/**
 * Creates the three ad managers with the app as context. These constructors store the context and
 * prefs that every no-argument manager relies on, and read the ad ids the config saved.
 */
class DelayedStartTask(private val app: MainApp) : Runnable {
    override fun run() {
        app.admobManager = AdmobManager(app)
        app.unityManager = UnityManager(app)
        app.fanManager = FanManager(app)
    }
}
