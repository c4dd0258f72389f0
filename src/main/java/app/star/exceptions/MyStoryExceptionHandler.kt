/*
 * Handles an uncaught coroutine failure for MyStoryFragment. It calls hideLoading, then passes the
 * exception to NetErrorHandler.handleError with showToast true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.fragments.star.MyStoryFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MyStoryExceptionHandler(key: CoroutineContext.Key<*>, val fragment: MyStoryFragment) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Loading is cleared before the report, so it happens even if reporting throws.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        fragment.hideLoading()
        NetErrorHandler.handleError(exception, showToast = true)
    }
}
