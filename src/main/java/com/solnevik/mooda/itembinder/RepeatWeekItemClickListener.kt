/*
 * Forwards clicks to the binder's onItemClick, passing the item and the holder's adapter position
 * as read at click time.
 */
package com.solnevik.mooda.itembinder

import android.view.View
import app.ui.binder.RepeatWeekItemBinder
import com.solnevik.mooda.beans.item.RepeatWeekItem
import me.simple.nm.ItemViewHolder

class RepeatWeekItemClickListener(
    private val binder: RepeatWeekItemBinder,
    private val holder: ItemViewHolder,
    private val item: RepeatWeekItem
) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        binder.onItemClick(holder.adapterPosition, item)
    }
}
