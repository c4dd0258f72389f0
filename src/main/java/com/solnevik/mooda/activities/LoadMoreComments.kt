/*
 * Fetches the next comment page on the IO dispatcher, appends it to the activity's comments list,
 * and tells the load-more footer whether more pages remain.
 */
package com.solnevik.mooda.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 加载更多评论。 */
internal suspend fun StarDetailActivity.loadMoreComments(openId: String) {
    val comment = withContext(Dispatchers.IO) {
        fetchCommentsPage(openId)
    }
    if (comment.isFailure) {
        loadMoreAdapter.setState(2)
        return
    }
    val starCommentBean = comment.data!!
    val commentList = starCommentBean.commentsData
    if (commentList.isNullOrEmpty()) {
        // 没有评论
        loadMoreAdapter.loadEnd()
    } else {
        comments.addAll(commentList)
        // The insert starts at the old size: 20 existing plus 10 new gives start 20, count 10.
        commentAdapter.notifyItemRangeInserted(
            comments.size - commentList.size,
            commentList.size,
        )
        // 已是最后一页
        if (commentList.count() < pageSize) {
            // A short page, such as 7 of 10, is treated as the last page.
            loadMoreAdapter.loadEnd()
        }
    }
}
