/*
 * Adds a shared set of app and device parameters to outgoing OkHttp requests and logs how long
 * each call took. For each call it copies the companion map, refreshes T and adds OpenId when
 * logged in. GET requests and POST requests with bodies other than form or multipart get every
 * entry as a query parameter, and all other requests go out unchanged. Once the response arrives,
 * it reports calls slower than one second to TrackHelper.
 */
package com.solnevik.mooda.net

import com.blankj.utilcode.util.DeviceUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.utils.TrackHelper
import me.simple.ktx.logDebug
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * Description: 设置公共参数的拦截器
 */
class RequestInterceptor : Interceptor {

    companion object {
        /**
         * This map is built once, when the companion is first loaded. "T" is therefore the
         * load-time epoch second, for example 1700000000 for 1700000000123 ms, and each request
         * replaces it with the current epoch second in its own copy.
         */
        val params = mutableMapOf<String, String?>(
            "Lang" to "zh",
            "Cid" to "Sample_Android",
            "Av" to "1.9.0",
            "Oudid" to AppConfig.getDeviceId(),
            "Mac" to DeviceUtils.getMacAddress(),
            "Did" to AppConfig.getDeviceId(),
            "Cc" to "CN",
            "Lang" to "cn",
            "Chn" to AppConfig.channel,
            "T" to "${System.currentTimeMillis() / 1000}",
            "IMEI" to AppConfig.getIMEI()
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest: Request = chain.request()
        val method = oldRequest.method
        var newRequest: Request? = null
        val body = oldRequest.body
        val url = oldRequest.url
        // Copying gives each request its own map, so setting T and OpenId below never changes the
        // companion map that concurrent requests read.
        val urlParams: MutableMap<String, String?> = ConcurrentHashMap(params)
        urlParams["T"] = "${System.currentTimeMillis() / 1000}"
        // 添加公共请求参数
        if (App.get().isLoggedIn) {
            // OpenId is written into this request's copy only.
            urlParams["OpenId"] = App.get().user!!.openId
        }

        // The comparison is lowercase, so "GET" and "POST" match. Any other method leaves
        // newRequest null.
        when (method.toLowerCase()) {
            "get" -> {
                val builder = oldRequest.url.newBuilder()
                for ((key, value) in urlParams) {
                    // addQueryParameter appends rather than replaces, so a name already in the
                    // URL, such as Cid from getVipConfig, then appears twice.
                    builder.addQueryParameter(key, value)
                }
                newRequest = oldRequest.newBuilder().url(builder.build()).build()
            }

            "post" -> {
                // Form and multipart posts skip this branch and are sent as they are. JSON posts
                // get the parameters in the URL while their body stays untouched.
                if (body !is FormBody && body !is MultipartBody) {
                    val builder = oldRequest.url.newBuilder()
                    for (entry in urlParams.entries) {
                        builder.addQueryParameter(entry.key, entry.value)
                    }
                    val newRequestBuilder = oldRequest.newBuilder()
                    val url = builder.build()
                    // OkHttp requires a POST to carry a body, and the same body object is posted
                    // again under the new URL.
                    newRequest = newRequestBuilder.post(body!!).url(url).build()
                }
            }
        }
        // Falls back to the original request when no branch rebuilt it.
        val proceed = chain.proceed(newRequest ?: oldRequest)
        // Logging and tracking failures are caught and printed, so they never replace a response
        // that has already been received.
        try {
            // 输出请求耗时
            val roundTripTime = proceed.receivedResponseAtMillis - proceed.sentRequestAtMillis// 请求耗时
            "${oldRequest.url} --- resp time == $roundTripTime".logDebug()
            // For example, a request sent at 5000 ms and answered at 6200 ms gives 1200 and is
            // tracked, while exactly 1000 is not.
            if (roundTripTime > 1000) {
                val user = App.get().user
                // The outer url is used here, so the encoded path is the original one without the
                // added query. The uid becomes the string "null" when no user is set.
                TrackHelper.onEvent("test_resp_time", url.encodedPath,
                    mapOf(
                        "uid" to user?.id.toString(),
                        "resp_time" to roundTripTime.toString()
                    ))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return proceed
    }
}
