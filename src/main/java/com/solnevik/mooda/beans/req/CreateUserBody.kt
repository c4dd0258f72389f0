/*
 * Registration body: the caller fills the identity and profile fields, while the nested Context
 * collects device, channel and OS details itself at construction time.
 */
package com.solnevik.mooda.beans.req

import android.os.Build
import app.config.AppConfig
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils

class CreateUserBody {
    var OpenId: String? = null

    var Country: String? = null
    var Province: String? = null
    var City: String? = null

    var NickName: String? = null
    var Headimgurl: String? = null
    var Sex: Int? = null

    var UnionId: String? = null
    var LoginType: Int? = null

    var context: Context = Context()

    class Context {
        var _deviceid: String? = AppConfig.getDeviceId()
        var _campaignid: String? = AppConfig.channel
        var _imei: String? =  AppConfig.imei
        var _androidid: String = DeviceUtils.getAndroidID() //获取Android ID
        var _oaid: String = AppConfig.oaidValue //oaid
        var _mac: String =     DeviceUtils.getMacAddress() //mac地址
        // The timezone is a fixed value, not read from the device.
        var _tz: String = "+8"
        var _manufacturer: String? = Build.MANUFACTURER
        var _ryos: String = "Android"
        var _ryosversion: String? = Build.VERSION.RELEASE
        // Strips all whitespace from the model name, so "Pixel 7 Pro" becomes "Pixel7Pro"; a null
        // MODEL yields an empty string.
        var _rydevicetype: String? = Build.MODEL?.trim()?.replace("\\s*".toRegex(), "") ?: ""
        var _op: String? = NetworkUtils.getNetworkOperatorName()
        // The version string is hard-coded here and does not come from the build.
        var _app_version: String = "1.9.7"
    }
}
