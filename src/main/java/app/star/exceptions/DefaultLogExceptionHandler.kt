/*
 * Passes every uncaught exception from a coroutine whose context holds this handler to
 * NetErrorHandler.handleError with showToast true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutines find it only when it is built with CoroutineExceptionHandler's key.
 */
class DefaultLogExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, showToast = true)
    }
}
