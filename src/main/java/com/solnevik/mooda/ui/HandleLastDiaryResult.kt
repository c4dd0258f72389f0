/*
 * Prepends a pulled-to-refresh page of diary months to the list and ends the refresh, marking it
 * failed when nothing usable came back.
 */
package com.solnevik.mooda.ui

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.BaseListBean
import com.solnevik.mooda.beans.DiaryMonthBean

fun MainActivity.handleLastDiaryResult(response: BaseListBean<DiaryMonthBean?>) {
    if (response.isDefeated() || response.dataIsNullOrEmpty()) {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
    } else {
        // Nulls are dropped, so a list of only nulls passes the outer check yet still ends the
        // refresh as failed.
        response.data!!.filterNotNull().let { items ->
            if (items.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
                return@let
            }
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
            mItems.addAll(0, items)
            // Items go in at index 0, so 3 new items fill positions 0–2 and shift existing rows
            // down by 3.
            mAdapter.notifyItemRangeInserted(0, items.size)
            addItemToMap(items)
        }
    }
}
