/*
 * A stateless coroutine exception handler that routes each uncaught failure to
 * NetErrorHandler.handleError with showToast true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Context lookup goes by the supplied key, which should be CoroutineExceptionHandler's key.
 */
class ReportExceptionHandlerF(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        NetErrorHandler.handleError(exception, showToast = true)
    }
}
