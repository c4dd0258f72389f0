/*
 * Coroutine exception handler tied to a StarDetailActivity: when a coroutine that carries it
 * fails, it hides the activity's loading indicator and then passes the exception to
 * NetErrorHandler.
 */
package com.solnevik.mooda.activities

import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DismissingErrorReporter(key: CoroutineContext.Key<*>, private val activity: StarDetailActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler{

    /**
     * Handles exception thrown by [context].
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A request that throws never reaches its own hideLoading call (as in removeStar), so the
        // indicator is cleared here.
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
