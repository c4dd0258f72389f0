package com.solnevik.mooda.widget.rv

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The last row of a [LoadMoreAdapter] list: one line of text telling whether more rows are being
 * loaded, there are no more, or the load failed (tap to retry).
 */
open class LoadMoreFooter {

    open fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
    }

    open fun onStateChanged(view: View, state: Int) {
        (view as? TextView)?.text = when (state) {
            LoadMoreAdapter.STATE_END -> "没有更多了"
            LoadMoreAdapter.STATE_ERROR -> "加载失败，点击重试"
            else -> "加载中..."
        }
    }
}
