/** Stand-in for NiceStateView's sample pages (simplepeng, not served): a spinner, an empty note and an error note built in code. */
package me.simple.nsv.sample

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import me.simple.nsv.IStateView

class NiceSampleLoadingView : IStateView() {
    override fun setLayoutRes(): Int = 0

    override fun onCreateView(parent: ViewGroup): View = FrameLayout(parent.context).apply {
        addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}

class NiceSampleEmptyView : IStateView() {
    override fun setLayoutRes(): Int = 0

    override fun onCreateView(parent: ViewGroup): View = note(parent, "暂无数据")
}

class NiceSampleErrorView : IStateView() {
    override fun setLayoutRes(): Int = 0

    override fun onCreateView(parent: ViewGroup): View = note(parent, "加载失败")
}

private fun note(parent: ViewGroup, text: String) = TextView(parent.context).apply {
    this.text = text
    gravity = Gravity.CENTER
}
