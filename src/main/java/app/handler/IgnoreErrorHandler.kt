/*
 * Coroutine exception handler with an empty body. Any uncaught exception is swallowed, so it
 * neither crashes the app nor reaches NetErrorHandler or a log, though the failed coroutine still
 * ends.
 */
package app.handler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 忽略所有错误
 * @param key Key<*>
 */
class IgnoreErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
