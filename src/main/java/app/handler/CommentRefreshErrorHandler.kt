/*
 * Coroutine exception handler for loading more comments. It steps the activity's page counter back
 * by one, ends the load-more state of refreshLayout, and reports the error to NetErrorHandler with
 * true.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.CommentDetailActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 评论下拉刷新 异常捕获器
 * @property activity CommentDetailActivity
 * @param key Key<*>
 * @param activity CommentDetailActivity
 */
class CommentRefreshErrorHandler(
    key: CoroutineContext.Key<*>,
    private val activity: CommentDetailActivity
) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // If the page was advanced before the request, for example from 2 to 3, this sets it back
        // to 2, so the next load-more asks for page 3 again.
        activity.page--
        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        NetErrorHandler.handleError(exception, true)
    }

}
