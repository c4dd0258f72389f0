/*
 * Coroutine exception handler that reacts to any uncaught coroutine exception by starting the
 * activity's version check.
 */
package com.solnevik.mooda.activities

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val activity: MainActivity
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The exception itself is dropped, and checkVersion runs in a new coroutine on the
        // activity.
        activity.launch { activity.checkVersion() }
    }

}
