/*
 * Receives an UpdateInfoBean and posts its delivery to the main thread. There it goes to the
 * optional success callback, or else to the handler, and any error message is then logged.
 */
package com.solnevik.updater

import android.os.Handler
import android.os.Looper
import com.solnevik.updater.beans.UpdateInfoBean
import me.simple.ktx.logError
import com.solnevik.updater.ui.UpdateResultHandler

class RequestManagerEnqueueWithInterceptor1(
    private val onReqSuccess:((UpdateInfoBean, UpdateResultHandler) -> Unit)?,
    private val interceptor: UpdateResultHandler
) : Function1<UpdateInfoBean, Unit> {
    companion object {
        private fun deliverResult(
            p: ((UpdateInfoBean, UpdateResultHandler) -> Unit)?,
            bean: UpdateInfoBean,
            interceptor: UpdateResultHandler
        ) {
            // A non-null callback replaces handleResult entirely; the handler is only passed along
            // to it.
            if (p != null) {
                p(bean, interceptor)
            } else {
                interceptor.handleResult(bean.result)
            }
            // Logging runs after delivery in both branches, and only when an error with a non-null
            // message exists.
            if (bean.error != null && bean.error!!.message != null) {
                logError(bean.error?.message!!)
            }
        }
    }

    override fun invoke(bean: UpdateInfoBean) {
        // deliver the result on the main thread
        val handler = Handler(Looper.getMainLooper())
        val p = onReqSuccess
        val b1 = interceptor
        handler.post {
            deliverResult(p, bean, b1)
        }
    }
}
