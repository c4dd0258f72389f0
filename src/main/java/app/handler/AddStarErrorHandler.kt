/*
 * Coroutine exception handler for the add-star screen. It hides AddStarActivity's loading
 * indicator, then NetErrorHandler.handleError receives the exception and true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.AddStarActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 添加晨光的异常捕获器
 * @property activity AddStarActivity
 * @param key Key<*>
 * @param activity AddStarActivity
 */
class AddStarErrorHandler(key: CoroutineContext.Key<*>, private val activity: AddStarActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * kotlinx calls this only for uncaught failures of coroutines that have this element in their
     * context.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
