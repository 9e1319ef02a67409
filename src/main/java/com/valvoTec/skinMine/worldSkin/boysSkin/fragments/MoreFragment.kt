/*
 * Shows the More menu. It inflates fragment_more, attaches a click listener from the app's
 * listener classes to each of its five rows, and starts the anim_play animation on the YouTube
 * image. Each listener receives this fragment, and the privacy and rate listeners also receive an
 * int argument.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.valvoTec.skinMine.worldSkin.boysSkin.R
import app.prefs.PrefsHelper
import app.skin.listeners.StoreLinkClickListener
import ui.AboutDialogClickListener
import ui.RateDialogClickListener
import ui.ShareClickListener
import ui.YoutubeClickListener

class MoreFragment : Fragment() {

    var privacyRow: RelativeLayout? = null
    var shareRow: RelativeLayout? = null
    var rateUsRow: RelativeLayout? = null
    var aboutRow: RelativeLayout? = null
    var ytbChainRow: RelativeLayout? = null
    var store: PrefsHelper? = null
    var dialog: AlertDialog? = null
    var ytbImage: ImageView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_more, container, false)
        store = PrefsHelper( context )
        privacyRow = v.findViewById(R.id.privacy)
        shareRow = v.findViewById(R.id.share)
        rateUsRow = v.findViewById(R.id.rate_us)
        aboutRow = v.findViewById(R.id.about)
        ytbChainRow = v.findViewById(R.id.ytbChain)
        ytbImage = v.findViewById(R.id.imgYtbId)

        //privacy click listener
        privacyRow?.setOnClickListener(StoreLinkClickListener( this , 1))

        //about Dialog
        aboutRow?.setOnClickListener(AboutDialogClickListener( this ))

        //rate dialog
        rateUsRow?.setOnClickListener(RateDialogClickListener( this , initialState))

        //share us
        shareRow?.setOnClickListener(ShareClickListener( this ))

        //youtube
        ytbChainRow?.setOnClickListener(YoutubeClickListener( this ))





        // If the animation fails to load or start, the exception is caught and printed, and the
        // view is still returned. If the layout has no imgYtbId view, ytbImage!! throws inside
        // this block, and that is caught too.
        try {
            val startAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_play)
            ytbImage!!.startAnimation(startAnimation)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return v
    }

    /**
     * Holds initialState as a compile-time constant shared by every instance.
     */
    companion object {
        const val initialState = 0
    }
}
