/*
 * Applies a like or unlike result to one comment and redraws only that comment's row.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.beans.resp.CommentBean

/**
 * 评论点赞回调：设置 item.islike、调整 likenum、刷新 RecyclerView item。
 */
internal class CommentLikeCallback(
    private val item: CommentBean,
    private val activity: StarDetailActivity,
    private val position: Int,
) : (Boolean) -> Unit {
    override fun invoke(islike: Boolean) {
        item.islike = islike
        // The new flag decides the step: a count of 5 becomes 6 on like and 4 on unlike.
        item.likenum = if (item.islike) item.likenum + 1 else item.likenum - 1
        activity.commentAdapter.notifyItemChanged(position)
    }
}
