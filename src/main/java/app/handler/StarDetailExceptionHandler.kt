/*
 * Coroutine exception handler for the star detail screen: it hides the loading view before handing
 * the exception to NetErrorHandler, so loading ends even if error handling throws.
 */
package app.handler

import com.solnevik.mooda.activities.StarDetailActivity
import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class StarDetailExceptionHandler(key:CoroutineContext.Key<*>,val activity:StarDetailActivity):AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
