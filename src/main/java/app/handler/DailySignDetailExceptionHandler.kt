/*
 * Coroutine exception handler for the daily sign detail screen: any uncaught exception first hides
 * the activity's loading view, then goes to NetErrorHandler.handleError with true as second
 * argument.
 */
package app.handler

import com.solnevik.mooda.activities.DailySignDetailActivity
import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DailySignDetailExceptionHandler(key:CoroutineContext.Key<*>,val activity:DailySignDetailActivity):AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
