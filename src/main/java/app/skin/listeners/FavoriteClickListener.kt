/*
 * Toggles the current skin in the favourites store when the heart button is tapped, and switches
 * the heart icon to match.
 */
package app.skin.listeners

import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.SkinActivity

class FavoriteClickListener(private val activity: SkinActivity): View.OnClickListener {
    override fun onClick(v: View) {
        // The favourite state is read again on each click. The insert branch throws if the skin
        // model or either of its fields is null, because of the not-null assertions.
        if (activity.isFavorite()) {
            // si la skin est en favoris alors:
            activity.favoriteDao?.deleteFavorite(activity.skinModel?.imgNamePath)
            activity.heartButton?.setImageResource(R.drawable.fav_in_selected)
        } else {
            activity.favoriteDao?.insertFavorite(
                activity.skinModel?.numberSkin!!,
                activity.skinModel?.imgNamePath!!
            )
            activity.heartButton?.setImageResource(R.drawable.fav_selected)
        }
    }
}
