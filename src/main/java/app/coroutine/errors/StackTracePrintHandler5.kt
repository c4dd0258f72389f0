/*
 * Coroutine exception handler that only prints the stack trace; it is found by coroutines only
 * when built with CoroutineExceptionHandler.Key.
 */
package app.coroutine.errors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Handles failures while loading wallpaper materials. */
class StackTracePrintHandler5(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
