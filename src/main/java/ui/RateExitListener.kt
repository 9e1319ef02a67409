/*
 * Dismisses the rate dialog stored on the fragment; it throws if no dialog is stored there.
 */
package ui

import android.view.View

import com.valvoTec.skinMine.worldSkin.boysSkin.fragments.MoreFragment

class RateExitListener(private val fragment: MoreFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.dialog!!.dismiss()
    }
}
