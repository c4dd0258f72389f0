/*
 * Coroutine exception handler whose body is empty, so uncaught exceptions in coroutines using it
 * leave no trace.
 */
package app.handler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EmptyExceptionHandler(key:CoroutineContext.Key<*>):AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
