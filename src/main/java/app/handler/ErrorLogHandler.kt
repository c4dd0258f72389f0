/*
 * Coroutine exception handler that passes each exception to NetErrorHandler.handleError with true
 * as the flag, under the context key the caller supplies.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ErrorLogHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, true)
    }

}
