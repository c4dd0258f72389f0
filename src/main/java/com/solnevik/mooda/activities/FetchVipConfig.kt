/*
 * Loads the VIP config and caches its picture list as JSON and its ad-video count in
 * AppConfig.spConfig. When the config enables the window and the user has no usable VIP, it opens
 * the VIP web page at most once per calendar day. The request runs on the caller's dispatcher, and
 * only the handling switches to Main.
 */
package com.solnevik.mooda.activities

import app.config.AppConfig
import com.google.gson.Gson
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ads.formatCalendar
import app.ads.COMPACT_DATE_FORMAT
import app.ads.todayCalendar

/**
 * 用户[user]只有不[isUsefulVip]的时候才会主动弹出购买会员页
 */
suspend fun MainActivity.fetchVipConfig(user: User) {
    val req = App.mainApi.getVipConfig("Solnevik_Android","1.9.7")
    withContext(Dispatchers.Main){
        if (req.isDefeated() || req.dataIsNullOrEmpty()) {
            // This exits just the Main block, which is the function's last step.
            return@withContext
        }
        val data = req.data!!
        val list = data.pictureList
        // An empty or null list keeps any previously cached JSON.
        if (!list.isNullOrEmpty()) {
            AppConfig.spConfig.put(
                "vip_picture_list",
                Gson().toJson(list)
            )
        }
        val count = data.ExperienceNum.toInt()
        AppConfig.spConfig.put(
            "watch_ad_video_add_count", count
        )
        //每天首次显示购买会员的页面
        if (data.VipWindow && !user.isUsefulVip())  {
            val todayString = formatCalendar(COMPACT_DATE_FORMAT, todayCalendar())
            val openVipPageDate = AppConfig.spConfig.getString("show_vip_page_date")
            //每天弹出一次
            if (todayString != openVipPageDate) {
                AppConfig.spConfig.put("show_vip_page_date", todayString)
                VipActivity.openVipWebPage(this@fetchVipConfig)
            }
        }
    }
}
