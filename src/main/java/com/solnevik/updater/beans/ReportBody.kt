package com.solnevik.updater.beans

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 上报Body
 * @property appKey String?      渠道KEY，必填
 * @property versionNameOld String?  旧版本名 可选
 * @property versionCodeOld String?   旧版本号  可选
 * @property versionNameNew String? 新版本名
 * @property versionCodeNew String?  新版本号
 * @property deviceId String? 可选
 * @property channelId String? 渠道 可选
 * @property modelsId String?  设备型号 可选
 * @property sysVersion String? 系统版本 可选
 */
@Keep
data class ReportBody(
    @SerializedName("appKey")
    val appKey: String?,
    @SerializedName("versionNameOld")
    val versionNameOld: String?,
    @SerializedName("versionCodeOld")
    val versionCodeOld: String?,
    @SerializedName("versionNameNew")
    var versionNameNew: String?,
    @SerializedName("versionCodeNew")
    var versionCodeNew: String?,
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("clientId")
    val clientId: String? = "Android",
    @SerializedName("channelId")
    val channelId: String?,
    @SerializedName("modelsId")
    val modelsId: String? = try {
        /**
         * Same brand handling as ReqParams.model: whitespace is removed, and a null brand yields
         * an empty string, e.g. "Some Brand" becomes "SomeBrand".
         */
        Build.BRAND?.trim()?.replace(Regex("\\s*"), "") ?: ""
    } catch (e: Throwable) {
        // A failure reading the brand leaves modelsId empty, so building the report body still
        // succeeds.
        e.printStackTrace()
        ""
    },
    @SerializedName("sysVersion")
    val sysVersion: String? = android.os.Build.VERSION.RELEASE,
    @SerializedName("upType")
    val upType: Int,
    @SerializedName("fileType")
    val fileType: Int

)
