/*
 * Click listener for a life-event row that passes the row's item and position to the binder's
 * onItemClick callback.
 */
package com.solnevik.mooda.activities.checkin

import android.view.View
import com.solnevik.mooda.beans.item.CheckInLifeItem

/**
 * Desc 生活事件列表的Item点击事件
 */
class CheckInLifeItemClick(
    private val owner: CheckInLifeItemBinder,
    private val item: CheckInLifeItem,
    private val holder: CheckInLifeItemBinder.ViewHolder
) :
    (View) -> Unit {
    override fun invoke(it: View) {
        // The safe call does nothing while onItemClick is unset, and the position is read at click
        // time.
        owner.onItemClick?.invoke(item,holder.bindingAdapterPosition)
    }
}
