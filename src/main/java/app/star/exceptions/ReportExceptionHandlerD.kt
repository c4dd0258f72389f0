/*
 * Forwards every uncaught exception from coroutines that carry this handler to
 * NetErrorHandler.handleError with showToast true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Only found when constructed with CoroutineExceptionHandler's key as its context key.
 */
class ReportExceptionHandlerD(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        NetErrorHandler.handleError(exception, showToast = true)
    }
}
