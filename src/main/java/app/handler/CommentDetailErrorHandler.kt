/*
 * Coroutine exception handler for the comment detail page. When a coroutine fails, it hides
 * CommentDetailActivity's loading indicator, then hands the exception to NetErrorHandler with
 * true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.CommentDetailActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 评论详情页异常捕获
 * @property activity CommentDetailActivity
 * @param key Key<*>
 * @param activity CommentDetailActivity
 */
class CommentDetailErrorHandler (key: CoroutineContext.Key<*>, private val activity: CommentDetailActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * The context parameter is unused; only the exception reaches NetErrorHandler.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
