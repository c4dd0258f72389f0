/*
 * It drops uncaught coroutine failures: the empty handleException stops them reaching default
 * uncaught-exception handling.
 */
package app.star.exceptions

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SilentExceptionHandlerG(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Silently handle exception
    }
}
