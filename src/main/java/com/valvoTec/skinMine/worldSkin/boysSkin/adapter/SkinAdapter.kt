/*
 * Feeds a staggered grid whose items list mixes SkinModel entries and native ads. getItemViewType
 * marks ads as type 1 and everything else as type 0, and onCreateViewHolder inflates the matching
 * ad or skin layout. Skin rows load an asset bitmap, render it after layout through
 * SkinImageRunnable, and show a heart whose state comes from the favorites database via
 * isFavorite. Tapping the preview forwards the model to the external listener through
 * SkinModelClickListener, and tapping the heart toggles the database entry through
 * SkinToggleListener. The adapter itself never adds to items, so callers fill the list.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.prefs.AppUtils
import app.prefs.FavoriteDbHelper
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.nativeAd.NativeTemplateStyle
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.nativeAd.TemplateView
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel
import com.valvoTec.skinMine.worldSkin.skin3dmine.skinTool.renderer.renderSkin
import com.google.android.gms.ads.nativead.NativeAd
import java.io.IOException

@Suppress("DEPRECATION")
class SkinAdapter(
    var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed as Any so that native ads can be interleaved with skin models in one list.
     */
    val items:ArrayList<Any> = ArrayList()
    /**
     * Set by the owner; while it is null, preview taps are ignored.
     */
    var listener: OnItemClickListener? = null
    var store: FavoriteDbHelper = FavoriteDbHelper(context)

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * An index outside the list throws inside the try block, is logged, and falls back to type 0.
     */
    override fun getItemViewType(position: Int): Int {
        var cellType = 0
        try {
            if(items[position] is NativeAd) {
                cellType = 1
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return cellType
    }


    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position:Int) {
        val viewHolder:SkinViewHolder = holder as SkinViewHolder
        var skinModel: SkinModel? = null
        var skinBitmap: Bitmap? = null

        // For an ad row the cast throws, so both values stay null; only the type 0 branch below
        // uses them.
        try {
            skinModel = items[position] as SkinModel
            skinBitmap = AppUtils.loadAssetBitmap(context, skinModel.imgNamePath)
        }catch (e: Exception){
            e.printStackTrace()
            skinModel = null
            skinBitmap = null
        }


        when (getItemViewType(position)) {
            1->{
                // Ad rows span every column of the staggered grid instead of taking a single cell;
                // this cast assumes the list uses a StaggeredGridLayoutManager.
                val layoutParams = viewHolder.itemView.getLayoutParams()
                as StaggeredGridLayoutManager.LayoutParams
                layoutParams.isFullSpan = true
                try {
                    viewHolder.templateView?.setVisibility(View.VISIBLE)
                    viewHolder.templateView?.setNativeAd(items.get(position) as NativeAd)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            0 -> {
            try {

                if(skinBitmap != null) {
                    val imageView = viewHolder.skinImage
                    // Rendering is deferred the same way as for favorites: the width is read after
                    // layout and the output is twice as tall, so a 200 px wide view gives 200 x
                    // 400. The provider here may return null.
                    imageView?.post(SkinImageRunnable (imageView) { iv ->
                        val width = iv.width
                        renderSkin(skinBitmap, width, width * 2)
                    })

                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            viewHolder.skinImage?.setOnClickListener(
                SkinModelClickListener(this, skinModel))

            // heart icon state + click
            val heart = viewHolder.heartImage
            // A skin row needs a model with a non-null image path at this point; the heart shows
            // as selected when that path is already stored.
            if (isFavorite(skinModel!!.imgNamePath!!)) {
                heart?.setImageResource(R.drawable.fav_selected)
            } else {
                heart?.setImageResource(R.drawable.fav_in_selected)
            }
            // The listener receives the heart view itself, so it can flip the icon immediately
            // without rebinding the row.
            heart?.setOnClickListener(
                SkinToggleListener(this, skinModel, heart))

            // title
            viewHolder.titleText?.setText("Skin Hero ${skinModel?.numberSkin}")
        }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: SkinViewHolder

        // Any view type other than 0 or 1 falls back to the skin layout.
        viewHolder = when (viewType) {
            0 -> { // Normal SkinItem View
                val view = inflater.inflate(R.layout.skin_item, parent, false)
                SkinViewHolder(view,0)
            }
            1 -> { // Native Ad View
                val view = inflater.inflate(R.layout.native_item, parent, false)
                SkinViewHolder(view,1)
            }
            else -> {
                val view = inflater.inflate(R.layout.skin_item, parent, false)
                SkinViewHolder(view,0)
            }
        }
        return viewHolder
    }

    /**
     * Callback for preview taps; it receives the tapped model and the clicked view.
     */
    interface OnItemClickListener {
        fun onItemClick(position: SkinModel?, view: View)
    }


    /**
     * itemType decides which child views are looked up. Skin rows fill the image, heart and title,
     * while ad rows fill only the template view and give it default styles. Any field that is not
     * looked up stays null, which is why binding uses safe calls.
     */
    inner  class SkinViewHolder(itemView: View,itemType: Int) : RecyclerView.ViewHolder(itemView) {
         var templateView: TemplateView? = null
         var skinImage: ImageView? = null
         var heartImage: ImageView? = null
         var titleText: TextView? = null
        init {
            when (itemType) {
                0 -> {
                    skinImage = itemView.findViewById<ImageView>(R.id.imageSkin)
                    heartImage = itemView.findViewById<ImageView>(R.id.heartImage)
                    titleText = itemView.findViewById<TextView>(R.id.title)
                }
                1 -> {
                    templateView =
                        itemView.findViewById<TemplateView>(R.id.template_nativeAd)

                    val styles = NativeTemplateStyle.Builder().build()

                    templateView?.setStyles(styles)
                }
            }
        }
    }

    // helper to check favorites
    fun isFavorite(imgPath: String?): Boolean {
        // Scans every stored favorite and compares image paths. A match anywhere sets found, and
        // the loop still runs to the end. A null path matches a favorite whose path is also null.
        var found = false
        for (i in 0 until store.getFavorites().size) {
            val fav = store.getFavorites()[i]
            if (imgPath == fav?.imgNamePath) found = true
        }
        return found
    }
}
