/*
 * Fetches bubble texts on an IO coroutine, then on the main thread fills the shared map keyed by
 * FaceCode and loads the current month's diaries.
 */
package com.solnevik.mooda.ui

import androidx.lifecycle.lifecycleScope
import com.solnevik.mooda.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 获取最新的气泡内容
 */
fun MainActivity.getBubblesRequest() {
    lifecycleScope.launch(Dispatchers.IO) {
        val resp = App.apis.getBubbles(0)
        withContext(Dispatchers.Main) {
            mNiceStateView.showContent()
            if (!resp.isDefeated() && !resp.dataIsNullOrEmpty()) {
                resp.data!!.also {
                    for (bean in it.bubblesData.orEmpty()) {
                        // A repeated FaceCode overwrites the earlier entry, and null content is
                        // stored as an empty string.
                        MainActivity.bubblesMap[bean.FaceCode] = bean.Content.orEmpty()
                    }
                }
                getCurrentMonthDiaryList()
            } else {
                // The diary list is loaded whether or not the bubble request succeeded.
                getCurrentMonthDiaryList()
            }
        }
    }
}
