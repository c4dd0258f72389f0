/*
 * Reports an uncaught coroutine failure by calling NetErrorHandler.handleError with the exception
 * and showToast true; it keeps no state.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Construct it with CoroutineExceptionHandler's key, or coroutines will not find it.
 */
class ReportExceptionHandlerE(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        NetErrorHandler.handleError(exception, showToast = true)
    }
}
