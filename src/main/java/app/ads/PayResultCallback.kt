/*
 * Turns Alipay SDK results into toasts plus the caller's lambdas. success and failed toast first
 * and then invoke their lambda, while cancel only shows a toast.
 */
package app.ads

import androidx.appcompat.app.AppCompatActivity
import com.xgr.easypay.callback.IPayCallback
import me.simple.ktx.toast

class PayResultCallback(val activity: AppCompatActivity,val onSuccess:()->Unit,val onFailed:()->Unit) : IPayCallback {
    override fun success() {
        activity.toast("支付成功")
        onSuccess.invoke()
    }

    override fun failed(error_code: Int, msg: String?) {
        activity.toast("支付失败")
        onFailed.invoke()
    }

    override fun cancel() {
        activity.toast("支付取消")
    }
}
