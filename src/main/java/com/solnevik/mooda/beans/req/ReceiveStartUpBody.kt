/*
 * Startup report body whose device identifiers are read from AppConfig and DeviceUtils once, as
 * each instance is built, while timezone and app version are fixed strings.
 */
package com.solnevik.mooda.beans.req

import android.os.Build
import app.config.AppConfig
import com.blankj.utilcode.util.DeviceUtils

class ReceiveStartUpBody {
    val _deviceid: String = AppConfig.getDeviceId()
    val _imei: String = AppConfig.imei
    val _androidid: String = DeviceUtils.getAndroidID()
    val _oaid: String = AppConfig.oaidValue
    val _tz: String = "+8"
    val _ryosversion: String = Build.VERSION.RELEASE
    val _app_version: String = "1.9.7"
}
