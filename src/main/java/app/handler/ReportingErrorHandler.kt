/*
 * Coroutine exception handler that forwards each exception to NetErrorHandler.handleError with
 * true, the same call ErrorLogHandler makes.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ReportingErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, true)
    }

}
