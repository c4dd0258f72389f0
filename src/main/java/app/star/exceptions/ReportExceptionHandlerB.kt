/*
 * Sends any exception that escapes a coroutine using this handler to NetErrorHandler.handleError,
 * with showToast true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Must be built with CoroutineExceptionHandler's key for the context lookup to find it.
 */
class ReportExceptionHandlerB(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, showToast = true)
    }
}
