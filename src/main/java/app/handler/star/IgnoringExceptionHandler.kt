/*
 * Does nothing with uncaught coroutine exceptions: no loading state is reset and no message is
 * shown, same as EmptyExceptionHandler.
 */
package app.handler.star

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class IgnoringExceptionHandler(key:CoroutineContext.Key<*>):AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // ignore
    }
}
