/*
 * Coroutine exception handler that only prints the exception's stack trace to standard error.
 * Nothing is shown to the user, and the error is not passed to NetErrorHandler.
 */
package app.handler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 打印异常堆栈的异常捕获器
 * @param key Key<*>
 */
class StackTraceErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
