/*
 * Coroutine exception handler with no activity. Every uncaught exception goes to
 * NetErrorHandler.handleError with true and nothing else, so it fits coroutines that have no
 * loading UI to reset.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 统一处理错误的异常捕获器
 * @param key Key<*>
 */
class LoggingErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, true)
    }
}
