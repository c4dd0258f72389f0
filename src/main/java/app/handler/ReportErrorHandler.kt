/*
 * Coroutine exception handler for the feedback screen. The exception goes to NetErrorHandler with
 * true first, and ReportActivity's loading indicator is hidden after that call returns.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.ReportActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 意见反馈相关错误捕获器
 * @property activity ReportActivity
 * @param key Key<*>
 * @param activity ReportActivity
 */
class ReportErrorHandler (key: CoroutineContext.Key<*>, private val activity: ReportActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Reporting comes before hiding here, the reverse of handlers such as AddNoteErrorHandler.
        NetErrorHandler.handleError(exception, true)
        activity.hideLoading()
    }
}
