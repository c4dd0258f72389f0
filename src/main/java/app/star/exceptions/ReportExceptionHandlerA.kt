/*
 * A stateless coroutine exception handler that passes each uncaught failure to
 * NetErrorHandler.handleError with showToast set to true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The coroutine machinery finds it only under CoroutineExceptionHandler's key, so that is the key
 * to pass.
 */
class ReportExceptionHandlerA(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        NetErrorHandler.handleError(exception, showToast = true)
    }
}
