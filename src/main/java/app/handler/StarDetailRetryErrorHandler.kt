/*
 * Coroutine exception handler for star detail loads shown through a state view. A failure switches
 * stateView to its error state, then the exception is reported to NetErrorHandler with true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.StarDetailActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 晨光详情状态页异常捕获器
 * @property activity StarDetailActivity
 * @param key Key<*>
 * @param activity StarDetailActivity
 */
class StarDetailRetryErrorHandler(key: CoroutineContext.Key<*>, private val activity: StarDetailActivity) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // There is no hideLoading call here; the state view alone shows the failure.
        activity.stateView.showError()
        NetErrorHandler.handleError(exception, true)
    }
}
