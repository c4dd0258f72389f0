/*
 * Coroutine exception handler for the star page. The exception is reported through NetErrorHandler
 * with true, and then StarActivity's loading indicator is hidden.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.StarActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 晨光页面异常捕获
 * @property activity StarActivity
 * @param key Key<*>
 * @param activity StarActivity
 */
class StarErrorHandler (key: CoroutineContext.Key<*>, private val activity: StarActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Every Throwable is handled the same way; the context argument is unused.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, true)
        activity.hideLoading()
    }
}
