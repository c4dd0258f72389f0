/*
 * Coroutine exception handler for the star settings screen: the loading view is hidden first, then
 * NetErrorHandler handles the exception with true, so loading ends even if reporting throws.
 */
package app.handler.star

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.star.StarSettingActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class StarSettingExceptionHandler(key:CoroutineContext.Key<*>,val activity:StarSettingActivity):AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.hideLoading()
        NetErrorHandler.handleError(exception, true)
    }
}
