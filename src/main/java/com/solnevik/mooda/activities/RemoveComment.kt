/*
 * Deletes a comment through the API on the IO dispatcher, then, back on the caller's context,
 * shows the result in a toast and removes the comment from the activity's list and adapter.
 */
package com.solnevik.mooda.activities

import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.req.StringIdBody
import com.solnevik.mooda.beans.resp.CommentBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StarDetailActivity.removeComment(openId: String, item: CommentBean) {
    val body = StringIdBody(openId, item.id)
    val bean = withContext(Dispatchers.IO) {
        App.mainApi.deleteSecretComments(body)
    }
    hideLoading()
    // On failure the server's message is shown and the local comment list stays unchanged.
    if (bean.isFailure()) {
        ToastUtils.showShort(bean.msg)
        return
    }
    ToastUtils.showShort("删除评论成功")

    // One index is used for both calls, so adapter positions stay in step with comments.
    comments.indexOf(item).also {
        comments.removeAt(it)
        commentAdapter.notifyItemRemoved(it)
    }
}
