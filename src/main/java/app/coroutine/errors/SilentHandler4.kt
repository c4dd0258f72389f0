/*
 * Coroutine exception handler with no body: an uncaught exception in a coroutine using it is
 * dropped without output.
 */
package app.coroutine.errors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SilentHandler4(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
