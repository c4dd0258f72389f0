/*
 * Coroutine exception handler that ignores every exception passed to it; the failing coroutine
 * still ends, with no trace left.
 */
package app.coroutine.errors

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SilentHandler3(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
