/*
 * Coroutine exception handler holding a DailyTaskFragment; an uncaught exception is reported
 * through NetErrorHandler.handleError with true first, and only then is hideLoading called on the
 * fragment.
 */
package app.daily.exception

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.fragments.daily.DailyTaskFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DailyTaskExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val fragment: DailyTaskFragment
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        NetErrorHandler.handleError(e, true)
        fragment.hideLoading()
    }

}
