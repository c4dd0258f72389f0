/*
 * When a coroutine fails uncaught, this passes the exception to NetErrorHandler.handleError with
 * showToast true. It then finishes load-more on the refreshLayout inside the MyFocusUserFragment's
 * view.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.R
import com.solnevik.mooda.fragments.star.MyFocusUserFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MyFocusUserExceptionHandler(key: CoroutineContext.Key<*>, val fragment: MyFocusUserFragment) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * The fragment's view must exist when this runs; a null view makes the !! throw
     * NullPointerException after the report.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        NetErrorHandler.handleError(exception, showToast = true)

        (fragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout))!!.finishLoadMore(true)
    }
}
