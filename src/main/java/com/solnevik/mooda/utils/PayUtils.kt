/*
 * Orders a purchase through two server calls and then hands the returned payment string to WeChat
 * Pay or Alipay via EasyPay. createOrder fetches an order for a goods id and builds a signed
 * parameter map from it with getUnifyOrderMap. It posts that map for a unified order and passes
 * the result to onSuccess on the main thread. The caller then feeds that result's type and data to
 * startPay, which routes to wxPay or aliPay. Each failure point calls the error callback and shows
 * a toast.
 */
package com.solnevik.mooda.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.Gson
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.easypay.callback.IPayCallback
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.UnifyOrderBean
import com.solnevik.mooda.beans.req.CreateOrderBody
import com.solnevik.mooda.configs.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.launchSafeWhenCreated
import me.simple.ktx.logDebug
import me.simple.ktx.toast
import java.util.LinkedHashMap
import java.util.TreeMap

object PayUtils {

    private const val PrivateKey = "YOUR_PAY_PRIVATE_KEY"

    /**
     * Pay type codes, sent as payType in the signed map and matched in startPay; only the WeChat
     * and Alipay codes have a payment route here.
     */
    const val TYPE_WX_PAY = "1"
    const val TYPE_ALI_PAY = "2"
    const val TYPE_PAYPAL_PAY = "5"
    const val TYPE_GOOGLE_PAY = "6"

    fun createOrder(
        activity: AppCompatActivity,
        type: String,
        goodsId: String,
        onSuccess: (UnifyOrderBean) -> Unit,
        onError: () -> Unit
    ) {
        // An exception thrown inside block, including one from the user lookup in
        // getUnifyOrderMap, lands in this onError lambda, which also reports it through
        // TrackHelper.
        activity.lifecycleScope.launchSafeWhenCreated(
            onError = { e ->
                onError()
                activity.toast("创建订单失败 -- e")
                TrackHelper.reportError(e)
            },
            block = {
                val result = withContext(Dispatchers.IO) {
                    App.apis.createOrder(CreateOrderBody().apply { goodsID = goodsId })
                }

                if (result.isDefeated() || result.dataIsNullOrEmpty()) {
                    onError()
                    activity.toast("创建订单失败")
                    return@launchSafeWhenCreated
                }

                val order = result.data!!
                val unifyOrderMap = getUnifyOrderMap(
                    order.goodsID,
                    order.orderID,
                    type,
                    order.extraData,
                    order.mchCode,
                    order.parterId,
                    order.posID,
                    order.appId
                )

                val unifyOrderResult = withContext(Dispatchers.IO) {
                    App.apis.createUnifyOrder(unifyOrderMap)
                }

                withContext(Dispatchers.Main) {
                    if (unifyOrderResult.isDefeated() || unifyOrderResult.dataIsNullOrEmpty()) {
                        onError()
                        activity.toast("创建支付订单失败")
                        return@withContext
                    }

                    unifyOrderResult.data!!.let { unifyOrder ->
                        if (unifyOrder.type == null || unifyOrder.data.isNullOrEmpty()) {
                            onError()
                            activity.toast("支付订单信息不存在")
                            return@withContext
                        }

                        onSuccess(unifyOrder)
                    }
                }
            })
    }

    private fun getUnifyOrderMap(
        goodsId: String,
        orderId: String,
        payType: String,
        extraData: String?,
        mchCode: String,
        parterId: String,
        posId: String,
        appId: String
    ): Map<String, String> {
        // A logged-in user is required; with no user, the !! throws.
        val userId = App.get().user!!.id.toString()

        //按键排序，签名依赖参数顺序
        val orderParam = TreeMap<String, String>(Comparator { key1, key2 -> key1.compareTo(key2) })
        //公用参数
        orderParam["parterId"] = parterId
        orderParam["goodsId"] = goodsId
        orderParam["payType"] = payType
        //云端参数
        orderParam["parterUserId"] = userId
        orderParam["wnlUserId"] = userId
        orderParam["wnlChannel"] = AppConfig.channel
        orderParam["posId"] = posId
        //非必须参数
        if (!extraData.isNullOrEmpty()) {
            orderParam["extraData"] = extraData
        }
        //其他参数
        orderParam["timestamp"] = System.currentTimeMillis().toString()
        orderParam["source"] = "Example_App_Other"
        orderParam["mhtOrderNo"] = orderId
        orderParam["ClientType"] = "android"
        orderParam["MchCode"] = mchCode
        orderParam["PrivateKey"] = PrivateKey
        orderParam["AppId"] = appId
        orderParam["DeviceId"] = AppConfig.getDeviceId()

        var str = ""
        var value: String
        // Entries a=1 and b=2 build "&a=1&b=2", and the substring then drops the leading "&" to
        // give "a=1&b=2".
        orderParam.entries.forEach {
            value = it.value!!
            str += "&${it.key}=${value}" //重新拼接字符串
        }
        str = str.substring(1, str.length)

        // The sign is the MD5 hex digest of the joined sorted pairs.
        val sign = EncryptUtils.encryptMD5ToString(str)

        // The sign is added only after the string is built, so it is not part of its own input.
        // PrivateKey is then removed, so it is covered by the sign but never sent.
        orderParam["sign"] = sign
        orderParam.remove("PrivateKey")
        return orderParam
    }

    fun startPay(
        act: AppCompatActivity,
        payType: String,
        data: String,
        onSuccess: () -> Unit,
        onFailed: () -> Unit = {}
    ) {
        // Any other type, including the PayPal and Google codes, does nothing and calls neither
        // callback.
        when (payType) {
            TYPE_WX_PAY -> {
                wxPay(act, data, onSuccess, onFailed)
            }
            TYPE_ALI_PAY -> {
                aliPay(act, data, onSuccess, onFailed)
            }
            else -> {

            }
        }
    }

    fun wxPay(
        act: AppCompatActivity,
        data: String,
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    ) {
        try {
            logDebug("data == $data")

            val wxPayMap = LinkedHashMap<String, String>()
            // The data is expected as key=value segments joined by "<br>". For
            // "appid=x<br>sign=y<br>", the split gives ["appid=x", "sign=y", ""], and the subList
            // drops the trailing segment.
            val wxPayArr = data.split("<br>")
            wxPayArr.subList(0, wxPayArr.size - 1).forEach {
                val keyValuePair = it.split("=")
                wxPayMap[keyValuePair[0]] = keyValuePair[1]
            }
            // The map is empty when data contains no "<br>" at all.
            if (wxPayMap.isEmpty()) {
                act.toast("微信支付参数不合法")
                return
            }

            logDebug("wx_info == ${Gson().toJson(wxPayMap)}")

            val wxPay = WXPay.getInstance()
            val wxInfo = WXPayInfoImpli().apply {
                timestamp = wxPayMap["timestamp"]
                sign = wxPayMap["sign"]
                prepayId = wxPayMap["prepayid"]
                partnerid = wxPayMap["partnerid"]
                appid = wxPayMap["appid"]
                nonceStr = wxPayMap["noncestr"]
                packageValue = "Sign=WXPay"
            }
            EasyPay.pay(wxPay, act, wxInfo, object : IPayCallback {
                override fun success() {
                    onSuccess()
                    act.toast("支付成功")
                }

                override fun failed(code: Int, msg: String?) {
                    act.toast("支付失败")
                    onFailed()
                }

                // A cancel shows a toast but calls neither onSuccess nor onFailed.
                override fun cancel() {
                    act.toast("支付取消")
                }
            })

        } catch (e: Exception) {
            // Parsing errors also land here, such as a segment without "=", which makes
            // keyValuePair[1] throw.
            onFailed()
            act.toast("支付失败")
            TrackHelper.reportError(e)
        }
    }

    fun aliPay(
        act: AppCompatActivity,
        data: String,
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    ) {
        val aliPay = AliPay()
        val aliInfo = AlipayInfoImpli()
        // The payment string is passed through unchanged as the Alipay order info, with no parsing
        // and no try block.
        aliInfo.orderInfo = data
        EasyPay.pay(aliPay, act, aliInfo, object : IPayCallback {
            override fun success() {
                act.toast("支付成功")
                onSuccess()
            }

            override fun failed(code: Int, msg: String?) {
                act.toast("支付失败")
                onFailed()
            }

            override fun cancel() {
                act.toast("支付取消")
            }
        })
    }

}
