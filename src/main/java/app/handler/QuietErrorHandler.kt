/*
 * Coroutine exception handler whose handleException does nothing. Uncaught failures in the
 * coroutines it guards are dropped without a toast, log or crash.
 */
package app.handler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 错误静默拦截异常捕获器，不打印信息不做处理
 * @param key Key<*>
 */
class QuietErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
