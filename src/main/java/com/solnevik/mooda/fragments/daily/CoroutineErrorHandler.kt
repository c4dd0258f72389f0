/*
 * Coroutine exception handler that receives any uncaught failure from a coroutine it is installed
 * in and does nothing with it, so nothing is reported or rethrown.
 */
package com.solnevik.mooda.fragments.daily

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Failures are ignored
        }
}
