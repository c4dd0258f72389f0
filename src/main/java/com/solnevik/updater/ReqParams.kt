package com.solnevik.updater

import android.os.Build
import androidx.annotation.Keep

/**
 * 检查更新请求参数
 * @property appKey String   渠道KEY，必填
 * @property versionName String?   版本名 versionName 可选
 * @property versionCode Long? versionCode  可选
 * @property channel String?  渠道名称 可选
 * @property deviceId String? 可选
 * @property model String?     设备型号 可选
 * @property osVersion String? 系统版本 可选
 */
@Keep
data class ReqParams(
    var appKey: String,
    var versionName: String? = null,
    var versionCode: Long? = null,
    var deviceId: String? = null,
    var identity:String = "Android",
    var channel: String?,
    var model: String? = try {
        /**
         * Strips all whitespace from the brand, e.g. "Some Brand" becomes "SomeBrand"; a null
         * brand gives an empty string.
         */
        Build.BRAND?.trim()?.replace(Regex("\\s*"), "") ?: ""
    } catch (e: Throwable) {
        // Any failure reading the brand leaves the model empty, so construction never fails.
        e.printStackTrace()
        ""
    },
    var osVersion: String? = android.os.Build.VERSION.RELEASE
)
