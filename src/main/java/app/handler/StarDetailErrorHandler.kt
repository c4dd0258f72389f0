/*
 * Coroutine exception handler for the star detail page. When a coroutine fails, it hides
 * StarDetailActivity's loading indicator, then reports the exception to NetErrorHandler with true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.StarDetailActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 晨光详情异常捕获
 * @property activity StarDetailActivity
 * @param key Key<*>
 * @param activity StarDetailActivity
 */
class StarDetailErrorHandler (key: CoroutineContext.Key<*>, private val activity: StarDetailActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Its body is the same as StarDetailFallbackErrorHandler's; the two differ only by type.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }

}
