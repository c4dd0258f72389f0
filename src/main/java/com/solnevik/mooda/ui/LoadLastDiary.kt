/*
 * Requests diary-month data keyed by the first item's time with the isUp flag, then passes the raw
 * result to handleLastDiaryResult on the main thread.
 */
package com.solnevik.mooda.ui

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.DiaryMonthBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.getLastDiaryRequest(firstItem: DiaryMonthBean) {
    // The double-bang on Time throws if the first item has no time set.
    val info = App.apis.getDiaryMonth(firstItem.Time!!, isUp, false)
    withContext(Dispatchers.Main) {
        handleLastDiaryResult(info)
    }
}
