/*
 * Posts a comment from the star detail screen and updates the shown list in place. The request
 * runs on the IO dispatcher between showLoading and hideLoading. On success, a type of 0 inserts
 * the new comment at the top, and any other type adds it under replyComment. Either way the input
 * is reset, the reply target is cleared and events for story, medal and daily task refresh are
 * posted. On failure only the response message is shown.
 */
package com.solnevik.mooda.activities

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.beans.event.UpdateMyStoryEvent
import com.solnevik.mooda.beans.req.PostCommentBody
import com.solnevik.mooda.utils.TrackHelper
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun StarDetailActivity.submitComment(type: Int, body: PostCommentBody) {
    showLoading()
    val resp = withContext(Dispatchers.IO) {
        App.mainApi.createSecretComment(body)
    }
    hideLoading()
    if (!resp.isFailure) {
        val data = resp.data!!
        ToastUtils.showShort("评论成功")
        TrackHelper.onEvent("Reviews.deliver.C", "1")
        Timber.d("Reviews.deliver.C ---- 1")
        if (type != 0) {
            // Reply: attach the new comment to the comment being replied to
            replyComment?.apply {
                commentsNum += 1
                if (secondaryCommentsData == null) {
                    secondaryCommentsData = arrayListOf()
                }
                secondaryCommentsData?.add(data)
                // indexOf gives -1 when the replied comment is not a top-level entry, so no row is
                // refreshed.
                val index = comments.indexOf(this)
                if (index >= 0) {
                    commentAdapter.notifyItemChanged(index)
                }
            }
        } else {
            stateViewRv.showContent()
            comments.add(0, data)
            commentAdapter.notifyItemInserted(0)
            findViewById<RecyclerView>(R.id.rvComment).scrollToPosition(0)
        }
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etComment))
        findViewById<EditText>(R.id.etComment).hint = "加油吖，小星星们～"
        // Clears the reply target so it does not carry over into a later submission.
        replyComment = null
        replyCommentId = null
        UpdateMyStoryEvent().postEvent()
        UpdateMedalEvent().postEvent()
        UpdateDailyTaskEvent().postEvent()
    } else {
        ToastUtils.showShort(resp.msg)
    }
}
