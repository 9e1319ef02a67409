/*
 * Builds the home grid of skins from the asset folder skin, then mixes in native ads once three
 * have loaded. onCreateView derives one filename pattern from the asset names and fills the
 * SkinAdapter with numbered SkinModel entries. It then starts the ad load, and the ad callback
 * rebuilds the adapter's items with an ad before every sixth skin. Loaded ads are kept in
 * nativeAds and counted in loadedAdCount. They are destroyed in onDestroy, or at once if they
 * arrive while the fragment is not added.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.adapter.SkinAdapter
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.AdmobManager
import com.valvoTec.skinMine.worldSkin.boysSkin.adsManager.ModelNativeAdListener
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel
import com.google.android.gms.ads.nativead.NativeAd
import ui.SkinItemClickListener
import java.io.IOException
import java.util.NoSuchElementException
import java.util.Random

class HomeFragment : Fragment() {

    var rootView: View? = null
    var admobManager: AdmobManager? = null
    private var context: Context? = null
    var recyclerView: RecyclerView? = null
    var skins: ArrayList<SkinModel>? = null
    var nativeAds: ArrayList<NativeAd> = ArrayList()
    var adapter: SkinAdapter? = null
    var loadedAdCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        context = getContext()
        admobManager = AdmobManager()
        skins = ArrayList()

        val imagesName = context?.assets?.list("skin")
        if (imagesName!!.size > 0) {
            try {
                var extension: String? = null
                var filename: String? = null
                // Each pass overwrites extension and filename, so only the last asset name decides
                // the pattern used below.
                for ( i in 0 until imagesName.size ){
                    var filePath: String? = null

                    //getting i element
                    val imgName = try {
                        imagesName[i]
                    } catch (e: ArrayIndexOutOfBoundsException){
                        throw NoSuchElementException(e.message)
                    }

                    //getting extension of i element
                    extension = imgName.substring(imgName.indexOf("."))


                    //getting name without extension path
                    filePath = imgName.substring( 0 , imgName.length - extension.length )


                    //getting filename without extension and trailing digits
                    filename = filePath.substring( 0 , filePath.length - filePath.filter { it.isDigit() }.length )
                }

                //adding items in images list
                for ( number in 1.. imagesName.size){
                    // Names are rebuilt as filename + number + extension for 1 up to the asset
                    // count. For example, if the last asset is boy12.png, the extension is .png,
                    // taken from the first dot. filePath is then boy12, and cutting its two digits
                    // gives boy. With 12 assets this yields skin/boy1.png to skin/boy12.png, each
                    // paired with its number.
                    val file = filename + number + extension
                    skins!!.add(SkinModel("skin/" + file, number))
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // With no assets the list is nulled, so the let below adds nothing and the grid starts
            // empty.
            skins = null
        }

        adapter = SkinAdapter(context!!)
        skins?.let { adapter!!.items.addAll( it ) }
        adapter!!.notifyDataSetChanged()
        recyclerView = rootView?.findViewById(R.id.recyclerHome)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter?.listener = SkinItemClickListener( this )





        //ads native

        admobManager?.loadRecyclerNativeAds(3,  object : ModelNativeAdListener() {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                // Ads that arrive after the fragment is detached or removed are destroyed rather
                // than kept.
                if (!isAdded) {
                    nativeAd.destroy()
                    return
                }
                // Only ads that arrive while the fragment is added are stored and counted, so the
                // merge below runs when the third such ad lands.
                nativeAds.add(nativeAd)
                loadedAdCount++
                if (loadedAdCount == 3) {
                    if (adapter != null && nativeAds.size > 0 && adapter!!.items.size != 0) {
                        try {
                            val adItems = ArrayList<Any>()
                            var adPosition = 0
                            // adPosition holds the index of the last ad slot. For example, with 13
                            // skins an ad is inserted when position reaches 6 and again at 12,
                            // giving 15 items with ads before the 7th and 13th skins. Each ad is
                            // picked at random from the loaded ads, so one ad can appear more than
                            // once.
                            for (position in 0 until adapter!!.items.size) {
                                // an ad goes in before every sixth skin
                                if (adPosition + 6 == position) {
                                    adItems.add(nativeAds[Random().nextInt(nativeAds.size)])
                                    adPosition += 6
                                }
                                adItems.add(adapter!!.items[position])
                            }
                            adapter!!.items.clear()
                            // From here on, the items list holds NativeAd objects alongside the
                            // SkinModel ones.
                            adapter!!.items.addAll(adItems as ArrayList<SkinModel>)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        })

        return rootView
    }

    //refresh the grid when the fragment resumes
    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
    }

    // the loaded native ads go with the fragment
    override fun onDestroy() {
        super.onDestroy()
        nativeAds.forEach { it.destroy() }
    }
}
