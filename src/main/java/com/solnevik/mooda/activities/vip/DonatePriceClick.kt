/*
 * Click listener for a donation price row that hands the clicked Picture and its current adapter
 * position to the binder's callback.
 */
package com.solnevik.mooda.activities.vip

import android.view.View
import com.solnevik.mooda.beans.resp.VipConfigResult

class DonatePriceClick(private val owner: DonatePriceItemBinder,
                       private val item: VipConfigResult.Picture,
                       private val holder: DonatePriceItemBinder.ViewHolder)  : (View) -> Unit {
    override fun invoke(it: View) {
        // The position is read at click time, not at bind time.
        owner.onItemClick.invoke(item,holder.bindingAdapterPosition)
    }

}
