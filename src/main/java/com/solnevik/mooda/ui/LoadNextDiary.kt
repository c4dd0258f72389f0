/*
 * Requests diary-month data keyed by the last loaded item's time with isBottom, then on the main
 * thread appends any new entries to mItems, the adapter and the map, and always ends the refresh
 * layout's load-more, passing false when nothing was added.
 */
package com.solnevik.mooda.ui

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.DiaryMonthBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.getNextDiaryRequest(lastItem: DiaryMonthBean) {
    val info = App.apis.getDiaryMonth(lastItem.Time!!, isBottom, false)
    withContext(Dispatchers.Main) {
        if (!info.isDefeated() && !info.dataIsNullOrEmpty()) {
            // Null entries are dropped here, so a response holding only nulls ends up empty and is
            // handled as no more data.
            val data: List<DiaryMonthBean> = info.data!!.filterNotNull()
            if (data.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(false)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(true)
                mItems.addAll(data)
                // This runs after addAll, so the range starts at the old size: 10 items plus 5 new
                // gives start 15 - 5 = 10 and count 5.
                mAdapter.notifyItemRangeInserted(mItems.size - data.size, data.size)
                addItemToMap(data)
            }
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(false)
        }
    }
}
