/*
 * Forwards a preview tap to the adapter's listener, which is read at click time so later listener
 * changes apply. The stored model is cast to SkinModel before delivery.
 */
package com.valvoTec.skinMine.worldSkin.boysSkin.adapter

import android.view.View
import com.valvoTec.skinMine.worldSkin.boysSkin.model.SkinModel

class SkinModelClickListener(
    private val adapter: SkinAdapter,
    private val modelRef: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onItemClick(modelRef as SkinModel, v!!)
    }
}
