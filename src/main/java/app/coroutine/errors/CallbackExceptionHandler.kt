/*
 * Passes every uncaught coroutine exception to the supplied callback first, then to
 * NetErrorHandler with toasts turned off.
 */
package app.coroutine.errors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CallbackExceptionHandler(key: CoroutineContext.Key<*>,private val onError: (Throwable) -> Unit) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler{

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onError(exception)
        // The false flag skips the toast, but the stack trace is still printed and crash reporting
        // still runs.
        NetErrorHandler.handleError(exception,false)
    }
}
