/*
 * Forwards each uncaught coroutine exception to NetErrorHandler.handleError with true, acting as a
 * coroutine context element stored under the key given to its constructor.
 */
package app.daily

import app.coroutine.errors.NetErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class RecordStopExceptionHandler(key: CoroutineContext.Key<*>): AbstractCoroutineContextElement(key), CoroutineExceptionHandler  {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        NetErrorHandler.handleError(e, true)
    }

}
