/*
 * Forwards clicks to the binder's onItemClick with the item, the holder's adapter position as read
 * at click time, and the holder.
 */
package com.solnevik.mooda.itembinder

import android.view.View
import app.ui.binder.ResonStarLabelItemBinder
import com.solnevik.mooda.beans.resp.StarLabelBean

class ResonStarLabelClickListener(
    private val binder: ResonStarLabelItemBinder,
    private val item: StarLabelBean,
    private val holder: ResonStarLabelItemBinder.LabelHolder
) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        binder.onItemClick(item, holder.adapterPosition, holder)
    }
}
