/*
 * Forwards clicks to the official-message binder's onItemClick with the message this listener was
 * built for.
 */
package com.solnevik.mooda.itembinder

import android.view.View
import app.ui.binder.StarMsgOfficialItemBinder
import com.solnevik.mooda.beans.resp.StarMsgBean

class StarMsgOfficialClickListener(
    private val binder: StarMsgOfficialItemBinder,
    private val item: StarMsgBean.MessageData
) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        binder.onItemClick(item)
    }
}
