/*
 * Loads one month's diaries for ym on an IO coroutine and, on the main thread, shows an error, an
 * empty state with a hint image, or replaces the list and scrolls to its end.
 */
package com.solnevik.mooda.ui

import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.simple.ktx.gone
import me.simple.ktx.toast
import me.simple.ktx.visible

/**
 * 获取指定月份的日记
 */
fun MainActivity.getDiaryListRequest(ym: String) {
    lifecycleScope.launch(Dispatchers.IO) {
        // isUp is read from the activity when the coroutine runs, not when it is launched.
        val res = App.apis.getDiaryMonth(ym, isUp, true)
        withContext(Dispatchers.Main) {
            if (res.isDefeated()) {
                mNiceStateView.showError()
                res.msg?.let { toast(it) }
            } else if (res.dataIsNullOrEmpty()) {
                // An empty month shows the add-diary hint; the content branch hides it again.
                mNiceStateView.showEmpty()
                val ivAddNewDiaryTips = findViewById<ImageView>(R.id.iv_addNewDiaryTips)
                ivAddNewDiaryTips.visible()
            } else {
                findViewById<ImageView>(R.id.iv_addNewDiaryTips).gone()
                mNiceStateView.showContent()
                // The list is replaced, not appended to, so the whole adapter is notified instead
                // of a range.
                mItems.clear()
                res.data!!.filterNotNull().also { items ->
                    mItems.addAll(items)
                    mAdapter.notifyDataSetChanged()

                    // Scrolling waits 100 ms so the new rows can be laid out before jumping to the
                    // last one.
                    findViewById<RecyclerView>(R.id.rv_main).postDelayed({
                        findViewById<RecyclerView>(R.id.rv_main)
                            .scrollToPosition(mItems.lastIndex)
                    }, 100)

                    // addItemToMap also receives newly prepended items in handleLastDiaryResult.
                    addItemToMap(items)
                }
            }
        }
    }
}
