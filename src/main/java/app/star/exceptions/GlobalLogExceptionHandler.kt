/*
 * Reports any uncaught coroutine exception that reaches this handler through
 * NetErrorHandler.handleError, with showToast set to true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Lookup in the context uses the key given here, so callers pass CoroutineExceptionHandler's key.
 */
class GlobalLogExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, showToast = true)
    }
}
