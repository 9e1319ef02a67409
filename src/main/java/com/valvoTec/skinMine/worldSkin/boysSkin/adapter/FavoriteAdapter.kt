/*
 * Shows the saved favorite skins as a RecyclerView list with one row type, each row inflated from
 * the skin item layout. Binding loads the skin's asset bitmap, then posts a FavoriteImageRunnable
 * so the preview is rendered once the image view has been laid out and knows its width. Every
 * row's heart is drawn as selected. Tapping the heart hands the model and its bound position to
 * FavoriteRemoveListener, which deletes the database entry and shrinks the shared items list. The
 * store field is created from the context during construction, so context must be non-null when
 * the adapter is built.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppUtils
import app.prefs.FavoriteDbHelper
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel
import com.valvoTec.skinMine.worldSkin.skin3dmine.skinTool.renderer.renderSkin
import java.io.IOException

class FavoriteAdapter(
    var context: Context?,
    var items:ArrayList<SkinModel>?):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Database helper shared with the listeners; FavoriteRemoveListener reaches through this field
     * to delete entries.
     */
    var store:FavoriteDbHelper =  FavoriteDbHelper(context!!)
    override fun getItemCount(): Int {
        return items?.size!!
    }

    /**
     * There is only one row type, so onCreateViewHolder always takes its viewType 0 branch.
     */
    override fun getItemViewType(position:Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position:Int) {
        val viewHolder:FavoriteViewHolder  = holder as FavoriteViewHolder

        val skinModel = items?.get(position)
        val skinBitmap = AppUtils.loadAssetBitmap(context!!, skinModel?.imgNamePath)

        try {

            if(skinBitmap != null) {
                val imageView = viewHolder.skinImage
                // Posting defers rendering until after layout, because before layout the view's
                // width can be zero. The target is twice as tall as it is wide, so a 180 px wide
                // view gets a 180 x 360 bitmap.
                imageView?.post(FavoriteImageRunnable (imageView) { iv ->
                        val width = iv.width
                        renderSkin(skinBitmap, width, width * 2)
                    })

            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // title
        viewHolder.titleText?.setText("Skin Hero ${skinModel?.numberSkin}")
        // The attached listener's onClick does nothing, so taps on the preview are consumed
        // without effect.
        viewHolder.skinImage?.setOnClickListener(
            FavoriteClickListener(this, position))

        // heart icon always favorite
        val heart = viewHolder.heartImage
        heart?.setImageResource(R.drawable.fav_selected)

        // clicking removes the favorite
        heart?.setOnClickListener(
            FavoriteRemoveListener(this, skinModel, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: FavoriteViewHolder

        // Both branches inflate the same layout; the else branch covers only view types that
        // getItemViewType never returns.
        if (viewType == 0) { // Normal SkinItem View
            val view = inflater.inflate(R.layout.skin_item, parent, false)
            viewHolder = FavoriteViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.skin_item, parent, false)
            viewHolder = FavoriteViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Looks up the three child views once per created holder so that binding can reuse them; any
     * view whose id is missing from the layout stays null.
     */
    inner  class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         var skinImage: ImageView? = null
         var heartImage: ImageView? = null
         var titleText: TextView? = null
        init {
            skinImage = itemView.findViewById<ImageView>(R.id.imageSkin)
            heartImage = itemView.findViewById<ImageView>(R.id.heartImage)
            titleText = itemView.findViewById<TextView>(R.id.title)
        }
    }
}
