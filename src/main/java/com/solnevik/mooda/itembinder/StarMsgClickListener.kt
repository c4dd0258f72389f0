/*
 * Forwards clicks to the binder's onItemClick with the message this listener was built for.
 */
package com.solnevik.mooda.itembinder

import android.view.View
import app.ui.binder.StarMsgBinder
import com.solnevik.mooda.beans.resp.StarMsgBean

class StarMsgClickListener(
    private val binder: StarMsgBinder,
    private val item: StarMsgBean.MessageData
) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        binder.onItemClick(item)
    }
}
