/*
 * Coroutine exception handler for adding or updating a diary log. It reports the error to
 * NetErrorHandler with false, and hides the activity's loading indicator only after that call
 * returns.
 */
package app.handler

import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.activities.AddOrUpdateDiaryActivity
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 添加或更新日记 异常捕获器，先处理错误再隐藏加载
 * @property activity AddOrUpdateDiaryActivity
 * @param key Key<*>
 * @param activity AddOrUpdateDiaryActivity
 */
class AddDiaryLogErrorHandler (key: CoroutineContext.Key<*>, private val activity: AddOrUpdateDiaryActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Passing false here, not true as the other handlers do, is the one point where this
        // handler's reporting differs.
        NetErrorHandler.handleError(exception, false)
        activity.hideLoading()
    }
}
