/*
 * Handles an uncaught coroutine failure for OtherJoinedStarFragment. It hides loading and switches
 * the fragment's stateView to its error display. Only then does it report through
 * NetErrorHandler.handleError with showToast true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.fragments.star.OtherJoinedStarFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class OtherJoinedStarExceptionHandler(key: CoroutineContext.Key<*>, val fragment: OtherJoinedStarFragment) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Both view updates come before the report, so they still apply if reporting throws.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        fragment.hideLoading()
        fragment.stateView.showError()
        NetErrorHandler.handleError(exception, showToast = true)
    }
}
