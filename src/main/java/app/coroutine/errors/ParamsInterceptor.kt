/*
 * Appends a shared set of client parameters to outgoing OkHttp requests and reports slow round
 * trips. Each call refreshes T and OpenId in the companion map under a lock, copies the map, and
 * adds the copy as query parameters to GET requests and to POST requests whose body is neither
 * form nor multipart. Round trips over 1000 ms go to TCAgent and MobclickAgent as test_resp_time.
 */
package app.coroutine.errors

import android.annotation.SuppressLint
import app.config.AppConfig
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import java.util.concurrent.ConcurrentHashMap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import timber.log.Timber
import com.blankj.utilcode.util.DeviceUtils
import me.simple.ktx.logDebug

class ParamsInterceptor : Interceptor {

    companion object {
        /**
         * Built once, when the companion is first used, so the device, channel and IMEI values
         * stay as read then, while T and OpenId are rewritten per request. Lang is listed twice
         * and the later pair wins, so it holds cn.
         */
        @SuppressLint("MissingPermission")
        val commonParams: MutableMap<String, String> = mutableMapOf(
            "Lang" to "zh",
            "Cid" to "Sample_Android",
            "Av" to "1.9.7",
            "Oudid" to AppConfig.getDeviceId(),
            "Mac" to DeviceUtils.getMacAddress(),
            "Did" to AppConfig
                .getDeviceId(),
            "Cc" to "CN",
            "Lang" to "cn",
            "Chn" to AppConfig.channel,
            "T" to (System.currentTimeMillis() / 1000).toString(),
            "IMEI" to AppConfig.imei
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val request = realChain.request()
        val method = request.method
        val body = request.body
        val url = request.url

        // Requests run on several OkHttp threads at once: OpenId is set and the copy taken under
        // one lock, so no copy meets a half-made change of the shared map.
        val params = synchronized(commonParams) {
            commonParams["T"] = (System.currentTimeMillis() / 1000).toString()
            if (App.instance!!.isLoggedIn) {
                commonParams["OpenId"] = App.instance!!.user!!.openId!!
            } else {
                // signed out: the previous user's OpenId must not go along
                commonParams.remove("OpenId")
            }

            // The copy is read after the lock is released, so edits made later by other threads do
            // not reach this request.
            ConcurrentHashMap(commonParams)
        }

        val newRequest =
                when (method.toLowerCase()) {
                    "get" -> {
                        val builder = url.newBuilder()
                        // addQueryParameter appends, so a name already in the URL then appears
                        // twice.
                        params.forEach { builder.addQueryParameter(it.key, it.value) }
                        request.newBuilder().run { url(builder.build()).build() }
                    }
                    "post" -> {
                        // Form and multipart bodies yield null, so that request is forwarded
                        // untouched, without parameters.
                        if (body is FormBody) {
                            null
                        } else if (body is MultipartBody) {
                            null
                        } else {
                            val builder = url.newBuilder()
                            params.forEach { builder.addQueryParameter(it.key, it.value) }
                            request.newBuilder().apply {
                                method("POST", body!!)
                                url(builder.build())
                            }.build()
                        }
                    }
                    else ->
                            // nothing to do with put, delete, etc.
                            null
                }

        val response =
                try {
                    realChain.proceed(newRequest ?: request)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If sending the modified request throws, the original is sent once; a second
                    // failure propagates to the caller.
                    realChain.proceed(request)
                }

        try {
            // Round trip in milliseconds, e.g. sent at 2000 and received at 3500 gives 1500, which
            // passes the 1000 check below.
            val requestTime = response.receivedResponseAtMillis - response.sentRequestAtMillis
            logDebug("$url --- resp time == $requestTime")
            if (requestTime > 1000) {
                val user = App.instance!!.user
                val key = url.encodedPath
                // uid is the string null when no user is set.
                val paramsValue = mapOf(
                    "uid" to user?.id.toString(),
                    "resp_time" to requestTime.toString()
                )
                logDebug("test_resp_time ---- $key --- $paramsValue", "MaiDian")
                TCAgent.onEvent(App.instance!!, "test_resp_time", key, paramsValue)
                MobclickAgent.onEvent(App.instance!!, "test_resp_time", paramsValue)
                Timber.d("test_resp_time ---- $key --- $paramsValue")
            }
        } catch (e: Exception) {
            // Reporting failures are only printed, so the response is still returned.
            e.printStackTrace()
        }
        return response
    }
}
