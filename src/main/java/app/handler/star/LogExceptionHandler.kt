/*
 * Coroutine exception handler tied to no screen: every uncaught exception goes straight to
 * NetErrorHandler.handleError with true, leaving loading state to the caller.
 */
package app.handler.star

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LogExceptionHandler(key: CoroutineContext.Key<*>):AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, true)
    }

}
