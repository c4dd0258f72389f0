/*
 * Coroutine exception handler for the comment detail screen. On an uncaught exception it ends the
 * pull-to-refresh so the spinner stops, then passes the exception to NetErrorHandler with true. It
 * needs refreshLayout in the activity's layout.
 */
package app.handler

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.CommentDetailActivity
import app.coroutine.errors.NetErrorHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CommentDetailExceptionHandler(key:CoroutineContext.Key<*>,val activity:CommentDetailActivity):AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        NetErrorHandler.handleError(exception, true)
    }
}
