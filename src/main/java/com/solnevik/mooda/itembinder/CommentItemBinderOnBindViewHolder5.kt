/*
 * Forwards a click on a comment row to the binder's onExpandClick, together with the holder's
 * current adapter position and the bound comment.
 */
package com.solnevik.mooda.itembinder

import android.view.View
import app.ui.binder.CommentItemBinder
import app.ui.binder.CommentItemBinder.CommentViewHolder
import com.solnevik.mooda.beans.resp.CommentBean

class CommentItemBinderOnBindViewHolder5(
    val `$this`: CommentItemBinder,
    val `$holder`: CommentViewHolder,
    val `$item`: CommentBean
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // The position is read when the click happens, not when the row was bound.
        `$this`.onExpandClick(`$holder`.adapterPosition, `$item`)
    }
}
