/*
 * Dispatches a click by request code. Code 0 builds the non-cancelable rate dialog for a
 * MoreFragment, stores it on that fragment, and connects its close, exit and submit controls to
 * listeners that later dismiss the stored dialog. Any other code hands the click to a
 * RateCallback.
 */
package ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import com.valvoTec.skinMine.worldSkin.boysSkin.R
import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.MoreFragment

import rate.RateCallback

/**
 * The type of target must match requestCode: MoreFragment for 0, RateCallback for any other code.
 * A mismatch throws ClassCastException on click.
 */
class RateDialogClickListener(private val target: Any, private val requestCode: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (requestCode) {
            0 -> {
                val moreFragment = target as MoreFragment
                val builder = AlertDialog.Builder(moreFragment.requireActivity())
                val inflater = moreFragment.layoutInflater
                val view: View = inflater.inflate(R.layout.dialog_rate, null)
                builder.setView(view)
                builder.setCancelable(false)
                // The dialog is stored on the fragment before the listeners are attached, because
                // those listeners read fragment.dialog when they are clicked.
                moreFragment.dialog = builder.create()
                moreFragment.dialog?.show()
                // A transparent window background means only the inflated layout's own drawing is
                // visible around the content.
                moreFragment.dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                view.findViewById<ImageView>(R.id.close)
                    .setOnClickListener(RateCloseListener(moreFragment))
                view.findViewById<AppCompatTextView>(R.id.exit)
                    .setOnClickListener(RateExitListener(moreFragment))
                view.findViewById<AppCompatTextView>(R.id.submit)
                    .setOnClickListener(RateSubmitListener(moreFragment))
            }

            else -> {
                val rateCallback = target as RateCallback
                rateCallback.handleClick()
            }
        }
    }

}
