/*
 * Handles an uncaught coroutine failure for MyStoryFragment. It sets the fragment's loadMoreModule
 * state to 2, then reports through NetErrorHandler.handleError with showToast true.
 */
package app.star.exceptions

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.fragments.star.MyStoryFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MyStoryRefreshExceptionHandler(key: CoroutineContext.Key<*>, val fragment: MyStoryFragment) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * The state change comes before the report, so it still happens if reporting throws.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        fragment.loadMoreModule.setState(2)
        NetErrorHandler.handleError(exception, showToast = true)
    }
}
