/*
 * Coroutine exception handler for the star main screen: it calls dismissLoading before handing the
 * exception to NetErrorHandler, so loading ends even if error handling throws.
 */
package app.handler

import com.solnevik.mooda.activities.StarMainActivity
import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class StarMainExceptionHandler(key:CoroutineContext.Key<*>,val activity:StarMainActivity):AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.dismissLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
