/*
 * Coroutine exception handler that only prints each uncaught exception's stack trace to standard
 * error; nothing is rethrown or reported elsewhere.
 */
package app.coroutine.errors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Handles failures while loading the ad configuration. */
class StackTracePrintHandler(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
