/*
 * Coroutine exception handler that reports each uncaught exception through
 * NetErrorHandler.handleError with true and does nothing else; the caller picks its key.
 */
package app.image

import app.coroutine.errors.NetErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ImageExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        NetErrorHandler.handleError(e, true)
    }

}
