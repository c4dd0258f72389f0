/*
 * Coroutine exception handler for version update checks that swallows every exception, so a failed
 * check neither crashes the app nor shows anything to the user.
 */
package app.handler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 版本更新相关 异常捕获器
 * @param key Key<*>
 */
class VersionErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // ignore
    }
}
