/*
 * Coroutine exception handler that writes each uncaught exception's stack trace to standard error
 * and does nothing more.
 */
package app.coroutine.errors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Handles failures while loading emoji materials. */
class StackTracePrintHandler2(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
