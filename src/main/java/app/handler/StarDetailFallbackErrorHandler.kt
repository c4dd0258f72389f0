/*
 * Coroutine exception handler for star detail requests. On failure it hides StarDetailActivity's
 * loading indicator before the exception goes to NetErrorHandler with true.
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
class StarDetailFallbackErrorHandler(key:  CoroutineContext.Key<*>, private val activity: StarDetailActivity) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Hiding first clears the indicator even if handleError throws.
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }

}
