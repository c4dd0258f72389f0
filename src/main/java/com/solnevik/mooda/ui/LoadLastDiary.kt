package com.solnevik.mooda.ui

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.DiaryMonthBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MainActivity.loadLastDiary(firstItem: DiaryMonthBean) {
    val info = App.apis.getDiaryMonth(firstItem.time!!, isUp, false)
    // The request runs on the caller's context; only the update is switched onto the main thread.
    withContext(Dispatchers.Main) {
        updateLastDiary(info)
    }
}
