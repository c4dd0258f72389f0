/*
 * A coroutine exception handler whose handleException does nothing, so uncaught failures are
 * dropped instead of reaching default uncaught-exception handling.
 */
package app.star.exceptions

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SilentExceptionHandlerA(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Silently handle exception
    }
}
