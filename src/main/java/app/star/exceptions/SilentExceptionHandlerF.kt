/*
 * This handler ignores every exception delivered to it; the failed coroutine ends with no report
 * and no rethrow.
 */
package app.star.exceptions

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SilentExceptionHandlerF(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Silently handle exception
    }
}
