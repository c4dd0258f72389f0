/*
 * Coroutine exception handler for the create-note screen. On an uncaught failure it hides
 * AddOrUpdateNoteActivity's loading indicator, then passes the exception to NetErrorHandler with
 * true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.AddOrUpdateNoteActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 创建备忘录异常捕获器
 * @property activity AddOrUpdateNoteActivity
 * @param key Key<*>
 * @param activity AddOrUpdateNoteActivity
 */
class AddNoteErrorHandler(key: CoroutineContext.Key<*>, private val activity: AddOrUpdateNoteActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Hiding first means the indicator is cleared even if handleError throws.
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
