/*
 * Coroutine exception handler for comment detail loads shown through a state view. On failure it
 * switches mStateView to its error state, then reports the exception to NetErrorHandler with true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.CommentDetailActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 评论详情状态页异常捕获器
 * @property activity CommentDetailActivity
 * @param key Key<*>
 * @param activity CommentDetailActivity
 */
class CommentDetailRetryErrorHandler(key: CoroutineContext.Key<*>, private val activity: CommentDetailActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // It does not call hideLoading; the state view alone shows the failure.
        activity.mStateView.showError()
        NetErrorHandler.handleError(exception, true)
    }
}
