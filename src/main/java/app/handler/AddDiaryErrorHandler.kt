/*
 * Coroutine exception handler for the add-diary screen. When a coroutine it guards fails, it hides
 * the activity's loading indicator first, then passes the error to NetErrorHandler with true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.AddOrUpdateDiaryActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 添加心情日记 异常捕获器
 * @property activity AddOrUpdateDiaryActivity
 * @param key Key<*>
 * @param activity AddOrUpdateDiaryActivity
 */
class AddDiaryErrorHandler(key: CoroutineContext.Key<*>, private val activity: AddOrUpdateDiaryActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * kotlinx calls this on the failing coroutine's thread, and it touches activity UI, so guarded
     * coroutines must run on the main thread.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
