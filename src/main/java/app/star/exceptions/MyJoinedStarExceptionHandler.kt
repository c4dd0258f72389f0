/*
 * Handles an uncaught coroutine failure for MyJoinedStarFragment. It hides the fragment's loading
 * indicator, then reports the failure through NetErrorHandler.handleError with showToast true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.fragments.star.MyJoinedStarFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MyJoinedStarExceptionHandler(key: CoroutineContext.Key<*>, val fragment: MyJoinedStarFragment) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * hideLoading runs first, so it still takes effect if reporting throws.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        fragment.hideLoading()
        NetErrorHandler.handleError(exception, showToast = true)
    }
}
