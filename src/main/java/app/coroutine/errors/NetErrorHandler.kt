/*
 * Turns failures into an optional short message and a crash report. handleError always prints the
 * stack trace, then picks a message by exception type. It shows that message only when asked, and
 * reports HTTP errors and unrecognised exceptions, but not timeouts or connection failures.
 */
package app.coroutine.errors

import com.blankj.utilcode.util.ToastUtils
import com.umeng.commonsdk.internal.crash.UMCrashManager
import com.solnevik.mooda.App
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

object NetErrorHandler {


    fun showToast(showToast:Boolean, message:String){
        if(showToast){
            ToastUtils.showShort(message)
        }
    }

    fun handleError(throwable: Throwable,showToast:Boolean ){
        throwable.printStackTrace()
        //捕获的错误分类,统一提示
        when (throwable) {
            is HttpException ->{
                showToast(showToast,"服务器内部错误")
                reportCrash(throwable)
            }
            is SocketTimeoutException -> showToast(showToast,"网络连接超时")
            is ConnectException -> showToast(showToast,"连接服务器超时")
            is SSLHandshakeException -> showToast(showToast,"SSL握手超时")
            is UnknownHostException -> showToast(showToast,"网络连接超时")
            else -> {
                showToast(showToast,"未知错误")
                reportCrash(throwable)
            }
        }

    }

    fun reportCrash(throwable: Throwable){
        // App.instance must be set before any report; otherwise the !! throws while an error is
        // already being handled.
        UMCrashManager.reportCrash(App.instance!!,throwable)
    }
}
