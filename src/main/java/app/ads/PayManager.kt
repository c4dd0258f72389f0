/*
 * Starts a WeChat Pay or Alipay payment from a data string and routes the result to the caller's
 * onSuccess and onFailed lambdas through WxPayCallback or PayResultCallback. For WeChat, data is
 * parsed into key=value pairs that fill a WXPayInfoImpli. For Alipay, data is used unchanged as
 * the order info.
 */
package app.ads

import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.tendcloud.tenddata.TCAgent
import com.solnevik.mooda.App
import me.simple.ktx.logD
import me.simple.ktx.toast
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli

/*
支付参数 data：
如果payType为1（微信），则是用<br>拼接的 key=value 字符串
如果payType为2（阿里），则直接作为订单信息使用
 */
object PayManager {

    fun String.compareIgnoreCase(string: String): Int = this.toLowerCase().compareTo(string.toLowerCase())

    /**
     * payType "1" selects WeChat and "2" selects Alipay. Any other value returns silently, with no
     * toast and no lambda called.
     */
    fun pay(act:AppCompatActivity,payType:String,data:String,onSuccess:()->Unit,onFailed:()->Unit){
        if (payType == "1"){
            //微信支付
            try {
                "data == $data".logD()
                val wxInfoMap = linkedMapOf<String,String>()
                // 去掉最后一段
                data.split("<br>").run {
                    // Drops the last segment. For example, "a=1<br>b=2<br>" splits into "a=1",
                    // "b=2" and "", and only the first two are kept. An empty data string leaves
                    // no segments, so the map stays empty.
                    subList(0,this.size-1)
                }.forEach {
                    (it.split("=", limit = 2)).apply {
                        // Each segment is split at its first '=' only. For example,
                        // "sign=ab==" stores key "sign" with value "ab==".
                        wxInfoMap[this[0]] = this[1]
                    }
                }
                // Shows a toast and returns without calling onFailed, unlike the catch below.
                if (wxInfoMap.isEmpty()){
                    act.toast("微信支付参数不合法")
                    return
                }
                "wx_info == ${Gson().toJson(wxInfoMap)}".logD()
                WXPay.getInstance().apply {
                    pay(act, WXPayInfoImpli().apply {
                        timestamp = wxInfoMap["timestamp"]
                        sign = wxInfoMap["sign"]
                        prepayId = wxInfoMap["prepayid"]
                        partnerid = wxInfoMap["partnerid"]
                        appid = wxInfoMap["appid"]
                        nonceStr = wxInfoMap["noncestr"]
                        packageValue = "Sign=WXPay"
                    },WxPayCallback(onSuccess,act,onFailed))
                }
            } catch (e:Exception){
                onFailed.invoke()
                act.toast("支付失败")
                TCAgent.onError(App.instance!!,e)
            }
        } else if (payType == "2"){
            //阿里支付
            AliPay().pay(act, AlipayInfoImpli().apply {
                orderInfo = data
            }, PayResultCallback(act,onSuccess,onFailed))
        }
    }
}
