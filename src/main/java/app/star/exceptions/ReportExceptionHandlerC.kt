/*
 * A stateless handler that reports uncaught coroutine exceptions through
 * NetErrorHandler.handleError, always with showToast true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key given here decides the context lookup; pass CoroutineExceptionHandler's key.
 */
class ReportExceptionHandlerC(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        NetErrorHandler.handleError(exception, showToast = true)
    }
}
