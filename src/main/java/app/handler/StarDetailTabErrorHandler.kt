/*
 * Coroutine exception handler for loading more star detail items. A failure puts the activity's
 * loadMoreAdapter into state 2, then reports the exception to NetErrorHandler with true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.StarDetailActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 晨光详情加载更多异常捕获器
 * @property activity StarDetailActivity
 * @param key Key<*>
 * @param activity StarDetailActivity
 */
class StarDetailTabErrorHandler (key: CoroutineContext.Key<*>, private val activity: StarDetailActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // No page position is rolled back here, unlike the page decrement in
        // CommentRefreshErrorHandler.
        activity.loadMoreAdapter.setState(2)
        NetErrorHandler.handleError(exception, true)
    }
}
