/*
 * Serves as a no-argument callback when location permission is refused: it saves the refusal time
 * under req_location_denied_time and shows a toast saying weather needs location.
 */
package com.solnevik.mooda.activities

import app.config.AppConfig
import com.blankj.utilcode.util.ToastUtils
import app.ads.DATE_TIME_FORMAT
import app.ads.formatCalendar
import app.ads.todayCalendar

object LocationPermissionDenied:()->Unit{
    override fun invoke() {
        val currentCal = todayCalendar() //当前日期
        val dateTime = formatCalendar(DATE_TIME_FORMAT, currentCal) //获取日期
        AppConfig.spConfig.put("req_location_denied_time", dateTime) //保存拒绝请求的时间
        ToastUtils.showShort("获取天气信息需要授予定位权限")
    }
}
