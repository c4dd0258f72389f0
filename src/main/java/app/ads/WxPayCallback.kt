/*
 * Turns WeChat Pay SDK results into toasts plus the caller's lambdas. On success, onSuccess runs
 * before the toast. On failure, the code and message are logged before the toast and onFailed.
 * cancel only shows a toast.
 */
package app.ads

import androidx.appcompat.app.AppCompatActivity
import com.xgr.easypay.callback.IPayCallback
import me.simple.ktx.logD
import me.simple.ktx.toast

class WxPayCallback(val onSuccess:()->Unit,val activity: AppCompatActivity,val onFailed:()->Unit): IPayCallback{

    override fun cancel() {
        activity.toast("支付取消")
    }

    override fun success() {
        onSuccess.invoke()
        activity.toast("支付成功")
    }

    override fun failed(error_code: Int, msg: String?) {
        "wx errorCode == $error_code  msg == $msg".logD()
        activity.toast("支付失败")
        onFailed.invoke()
    }
}
