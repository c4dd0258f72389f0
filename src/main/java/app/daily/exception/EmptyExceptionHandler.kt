/*
 * Coroutine exception handler that ignores every uncaught exception it receives: nothing is
 * logged, shown or rethrown. The caller supplies its context key.
 */
package app.daily.exception

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class EmptyExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        // do nothing
    }

}
