/*
 * Coroutine exception handler for another user's star page. It reports through NetErrorHandler
 * first and only then hides loading, the reverse of StarSettingExceptionHandler, so an exception
 * thrown by handleError skips hideLoading.
 */
package app.handler.star

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.star.StarOtherUserActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class StarOtherUserExceptionHandler(key:CoroutineContext.Key<*>,val activity:StarOtherUserActivity):AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, true)
        activity.hideLoading()
    }
}
