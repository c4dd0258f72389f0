/*
 * Coroutine exception handler tied to an AvatarFrameFragment: on an uncaught exception it calls
 * the fragment's hideLoading first, then reports the error through NetErrorHandler.handleError
 * with true.
 */
package app.daily.exception

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.fragments.daily.AvatarFrameFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class AvatarFrameExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val fragment: AvatarFrameFragment
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        fragment.hideLoading()
        NetErrorHandler.handleError(e, true)
    }

}
