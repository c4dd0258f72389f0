/*
 * Forwards "more" clicks to the binder's onItemMoreClick with the holder's adapter position, read
 * at click time, and the comment.
 */
package com.solnevik.mooda.itembinder

import android.view.View
import app.ui.binder.SubCommentItemBinder
import com.solnevik.mooda.beans.resp.CommentBean

class SubCommentMoreClickListener(
    private val binder: SubCommentItemBinder,
    private val holder: SubCommentItemBinder.SubCommentViewHolder,
    private val item: CommentBean
) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        binder.onItemMoreClick(holder.adapterPosition, item)
    }
}
