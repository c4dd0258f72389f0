/*
 * It swallows every uncaught coroutine failure: handleException is empty, so the exception goes no
 * further once delivered here.
 */
package app.star.exceptions

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SilentExceptionHandlerC(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Silently handle exception
    }
}
