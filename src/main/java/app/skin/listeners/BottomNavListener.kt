/*
 * Turns a bottom bar tap into a newly built fragment that MainActivity shows, and tells the bar
 * whether the tap was one of its three items.
 */
package app.skin.listeners

import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.activities.MainActivity
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.FavoriteFragment
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.HomeFragment
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.MoreFragment

/**
 * Shows the screen of the tapped bottom bar item.
 */
class BottomNavListener(private val activity: MainActivity) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_home -> activity.showFragment(HomeFragment())
            R.id.nav_favorite -> activity.showFragment(FavoriteFragment())
            R.id.nav_more -> activity.showFragment(MoreFragment())
            else -> return false
        }
        // True makes the bar mark the tapped item as selected; the false from any other id leaves
        // the selection where it was.
        return true
    }
}
