/** Stand-in for MultiStateView's page factory (simplepeng, not served): builds the loading, empty and error pages in code. */
package me.simple.multistateview.state

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

open class StateViewFactory {

    open fun createLoadingView(context: Context): View = FrameLayout(context).apply {
        addView(ProgressBar(context), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    open fun createEmptyView(context: Context): View = note(context, "暂无数据")

    open fun createErrorView(context: Context): View = note(context, "加载失败")

    private fun note(context: Context, text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
    }
}
