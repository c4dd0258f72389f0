/*
 * Coroutine exception handler for the diary calendar page. On failure it hides CalendarActivity's
 * loading indicator, then reports the exception through NetErrorHandler with true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.CalendarActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 日记日历页面的异常捕获器
 * @property activity CalendarActivity
 * @param key Key<*>
 * @param activity CalendarActivity
 */
class CalendarErrorHandler (key: CoroutineContext.Key<*>, private val activity: CalendarActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Every Throwable is handled alike; no exception type is filtered here.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
