/*
 * Coroutine exception handler that prints each uncaught exception's stack trace to standard error,
 * then returns without rethrowing or reporting it.
 */
package app.coroutine.errors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Handles failures while loading schedule sticker materials. */
class StackTracePrintHandler6(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
