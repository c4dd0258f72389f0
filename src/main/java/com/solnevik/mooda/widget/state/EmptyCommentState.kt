package com.solnevik.mooda.widget.state

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.simple.nsv.IStateView

/**
 * Empty state of a comment list: a centred note that nobody has commented yet.
 */
class EmptyCommentState : IStateView() {

    override fun setLayoutRes(): Int = 0

    override fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply {
        text = "还没有评论，快来抢沙发吧"
        gravity = Gravity.CENTER
    }
}
