/*
 * Coroutine exception handler with an empty handleException. Exceptions from guarded coroutines
 * are neither shown nor logged, and kotlinx does not fall back to the thread's uncaught exception
 * handler.
 */
package app.handler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 不做任何的错误拦截操作
 * @param key Key<*>
 */
class SilentErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
