/*
 * Coroutine exception handler for a MedalFragment that reports each uncaught exception via
 * NetErrorHandler.handleError with true and afterwards calls the fragment's hideLoading. The
 * context key is supplied by the caller.
 */
package app.daily.exception

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.fragments.daily.MedalFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MedalErrorExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val fragment: MedalFragment
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        NetErrorHandler.handleError(e, true)
        fragment.hideLoading()
    }

}
