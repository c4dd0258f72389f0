/*
 * Coroutine exception handler that forwards each uncaught exception to NetErrorHandler with the
 * flag true. Unlike DismissingErrorReporter, it holds no activity and leaves any loading indicator
 * untouched.
 */
package com.solnevik.mooda.activities

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorReporter(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    /**
     * Handles exception thrown by [context].
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, true)
    }
}
