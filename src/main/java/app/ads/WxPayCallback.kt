package app.ads

import androidx.appcompat.app.AppCompatActivity
import d.h.h.b
import f.b0.c.a

class WxPayCallback(val onSuccess:()->Unit,val activity: AppCompatActivity,val onFailed:()->Unit): f.d0.b.b.a{

    /**
     * Cancel shows a message but invokes neither onSuccess nor onFailed.
     */
    override fun cancel() {
        activity.a("支付取消")
    }

    /**
     * onSuccess runs before the message, the reverse of PayResultCallback.
     */
    override fun success() {
        onSuccess.invoke()
        activity.a("支付成功")
    }

    override fun a(error_code: Int, msg: String?) {
        "wx errorCode == $error_code  msg == $msg".b()
        activity.a("支付失败")
        onFailed.invoke()
    }
}
