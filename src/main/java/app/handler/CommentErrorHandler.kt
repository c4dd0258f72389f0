/*
 * Coroutine exception handler for comment actions on CommentDetailActivity. Its body matches
 * CommentDetailErrorHandler: hide the loading indicator, then pass the exception to
 * NetErrorHandler with true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.CommentDetailActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 评论详情异常捕获器
 * @property activity CommentDetailActivity
 * @param key Key<*>
 * @param activity CommentDetailActivity
 */
class CommentErrorHandler (key: CoroutineContext.Key<*>, private val activity: CommentDetailActivity) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
    /**
     * This must be installed under CoroutineExceptionHandler's key, or kotlinx will not find it in
     * the context.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
