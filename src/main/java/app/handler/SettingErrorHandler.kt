/*
 * Coroutine exception handler for the personal settings screen. Every uncaught exception is
 * reported through NetErrorHandler with true, then SettingActivity's loading indicator is hidden.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.SettingActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 个人设置异常捕获器
 * @property activity SettingActivity
 * @param key Key<*>
 * @param activity SettingActivity
 */
class SettingErrorHandler(key:CoroutineContext.Key<*>,private val activity:SettingActivity):AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler{
    /**
     * kotlinx calls this on the failing coroutine's thread, so hideLoading needs the guarded
     * coroutine to run on the main thread.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NetErrorHandler.handleError(exception, true)
        activity.hideLoading()
    }

}
