package app.handler

import app.coroutine.errors.NetErrorHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.StarMsgListActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class StarMsgLoadErrorHandler(key: CoroutineContext.Key<*>, private val activity: StarMsgListActivity) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // When a coroutine using this handler fails, finishRefresh(true) goes to the refresh layout first,
        // then the exception goes to NetErrorHandler.
        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        NetErrorHandler.handleError(exception, true)
    }

}
