/*
 * Coroutine exception handler that hands each uncaught exception to the caller's onError first,
 * then to NetErrorHandler.handleError with false.
 */
package app.coroutine.errors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CallbackReportingHandler(
    key: CoroutineContext.Key<*>,
    val onError: (Throwable) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // If onError throws, the NetErrorHandler call below is skipped.
        onError(exception)
        NetErrorHandler.handleError(exception, false)
    }
}
