/*
 * Its handleException has an empty body, so any uncaught coroutine exception delivered here is
 * discarded without being logged or reported.
 */
package app.star.exceptions

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SilentExceptionHandlerB(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // Silently handle exception
    }
}
