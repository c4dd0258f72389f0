/*
 * Passes an uncaught coroutine failure to NetErrorHandler.handleError with showToast true. It then
 * finishes load-more on the refreshLayout found in the OtherFocusUserFragment's view.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.R
import com.solnevik.mooda.fragments.star.OtherFocusUserFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OtherFocusUserExceptionHandler(key: CoroutineContext.Key<*>, val fragment: OtherFocusUserFragment) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * The fragment's view must still exist here; a null view makes the !! throw
     * NullPointerException after the report.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, showToast = true)

        (fragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout))!!.finishLoadMore(true)
    }
}
