/*
 * Coroutine exception handler that ignores the exception's details and shows a fixed short toast
 * through ToastUtils whenever a coroutine fails.
 */
package app.handler

import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ReturnImageErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.showShort("回传图片失败")
    }
}
