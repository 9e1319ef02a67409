/*
 * Gives the AnimationLive styleable array one shared name, iconAttrs, for code that reads those
 * attributes.
 */
package ads.helpers

import com.valvoTec.skinMine.worldSkin.boysSkin.R

object CommonUtils {
    /**
     * The attributes AnimationLive reads its three particle drawables from, at indices 0 to 2.
     */
    val iconAttrs: IntArray = R.styleable.AnimationLive
}
