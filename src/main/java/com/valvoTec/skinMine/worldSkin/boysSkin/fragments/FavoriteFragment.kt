/*
 * Shows the saved favourite skins in a two-column staggered grid. On each view creation it reads
 * the list once from FavoriteDbHelper and hands that same list to a FavoriteAdapter. It shows the
 * noFavorite layout when the list has no entries.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.prefs.FavoriteDbHelper
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.adapter.FavoriteAdapter
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel

class FavoriteFragment : Fragment() {
    var rootView: View? = null
    private var context: Context? = null
    var recyclerView: RecyclerView? = null
    var favorites: ArrayList<SkinModel>? = null
    var adapter: FavoriteAdapter? = null
    private var store: FavoriteDbHelper? = null
    var emptyView: LinearLayout? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false)
        context = getContext()
        // Needs the fragment to be attached, because context!! throws when getContext() returns
        // null.
        store = FavoriteDbHelper(context!!)
        favorites = store?.getFavorites()
        adapter = FavoriteAdapter(context!!, favorites!!)
        recyclerView = rootView?.findViewById(R.id.recyclerFav)
        val layoutManager = StaggeredGridLayoutManager( 2, StaggeredGridLayoutManager.VERTICAL )
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        emptyView = rootView?.findViewById(R.id.noFavorite)

        // Only the empty case changes visibility. With favourites present, the noFavorite view
        // keeps whatever visibility the layout gives it.
        if (favorites?.isEmpty() == true){
            emptyView?.visibility = View.VISIBLE
        }

        return rootView
    }
}
