package app.config

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.simple.spiderman.SpiderMan
import com.tendcloud.tenddata.TCAgent
import com.umeng.message.PushAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.CalendarDataBean
import com.solnevik.mooda.beans.resp.SysConfigBean
import com.meituan.android.walle.ChannelReader
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.meituan.android.walle.ChannelInfo
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Date
import app.ads.DATE_FORMAT

object AppConfig {
    var spConfig: SPUtils
    var channel: String
    private var calendarData: CalendarDataBean? = null
    var noClearConfig: SPUtils
    val platformName: String

    //签名地址
    var orderSignUrl: String

    fun saveLocalPassword(password: String) {
        spConfig.put("local_pwd", password)
    }

    fun getLocalPassword(): String {
        return spConfig.getString("local_pwd")
    }

    /**
     * 获取同步日记时间
     */
    val syncDiaryTime: Long
        get() = spConfig.getLong("sync_diary_time", 0)

    /**
     * 获取同步便签时间
     */
    val syncNoteTime: Long
        get() = spConfig.getLong("sync_note_time", 0)

    val imei: String
        get() = spConfig.getString("IMEI", "")

    fun getSysConfig(): SysConfigBean? {
        return if (spConfig.getString("sysConfig").isEmpty()) {
            null
        } else GsonUtils.fromJson(spConfig.getString("sysConfig"), SysConfigBean::class.java)
    }

    /**
     * 获取日历数据，已解析过的直接返回
     */
    fun getCalendarData(): CalendarDataBean? {
        if (calendarData != null) return calendarData
        val cache = spConfig.getString("calendar_data", "")
        try {
            val gson = Gson()
            calendarData = gson.fromJson(cache, CalendarDataBean::class.java)
            return calendarData
        } catch (e: Exception) {
            e.printStackTrace()
            SpiderMan.show(e)
        }

        return null
    }

    val lastSecretTime: String
        get() = spConfig.getString("last_secret_time")

    /**
     * 上次评论时间
     */
    val lastCommentTime: String
        get() = spConfig.getString("last_comment_time")

    /**
     * 上次留言时间
     */
    val lastMessageTime: String
        get() = spConfig.getString("last_message_time")

    val oaidValue: String
        get() = spConfig.getString("oaid_value", "")

    /**
     * 每周第一天是否是周一
     */
    val isWeekFirstDayMonday: Boolean
        get() = noClearConfig.getBoolean("week_first_day_is_monday", false)

    /**
     * 是否需要显示视频广告
     */
    fun shouldShowVideoAd(): Boolean {
        if (!App.instance!!.isLoggedIn) {
            return false
        }
        val user = App.instance!!.user
        if (user!!.isUsefulVip()) {
            return false
        }
        val lastDate = spConfig.getString("watch_ad_video_date")
        return if (TextUtils.isEmpty(lastDate)) {
            true
        } else {
            !TextUtils.equals(lastDate, DATE_FORMAT.format(Date()))
        }
    }

    fun getDeviceId(): String {
        var deviceId = TCAgent.getDeviceId(App.instance!!)
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId
        }
        deviceId = oaidValue
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId
        }
        deviceId = DeviceUtils.getAndroidID()
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId
        }
        deviceId = DeviceUtils.getUniqueDeviceId("", true)
        return deviceId
    }

    init {
        spConfig = SPUtils.getInstance("mooda_config")
        noClearConfig = SPUtils.getInstance("no_clear_config")//不必会被清除掉的

        val context: Context = App.instance!!
        var source: String? = null
        try {
            val applicationInfo = context.applicationInfo
            if (applicationInfo != null) {
                source = applicationInfo.sourceDir
            }
        } catch (throwable: Throwable) {
            source = null
        }

        var channelInfo: ChannelInfo? = null

        if (!TextUtils.isEmpty(source)) {
            val apk = File(source)
            var jsonObject: JSONObject? = null
            var map: MutableMap<String, String>? = null
            try {
                val str = ChannelReader.getRaw(apk)
                if (str != null) {
                    jsonObject = JSONObject(str)
                    val it = jsonObject.keys()
                    map = HashMap()
                    while (it.hasNext()) {
                        val key = it.next().toString()
                        map[key] = jsonObject.getString(key)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                map = null
            }

            if (map != null) {
                val channel = map["channel"]
                map.remove("channel")
                channelInfo = ChannelInfo(channel, map)
            }
        }

        channel = if (channelInfo == null) {
            ""
        } else channelInfo.channel ?: ""
        orderSignUrl = "http://pay.example/api/payorder/getnewsignstr"

        platformName = spConfig.getString("platform_name")
    }

    fun buildFeedbackUrl(context: Context): String {
        val token = PushAgent.getInstance(context).registrationId
        val version = Build.VERSION.RELEASE
        val model = if (Build.MODEL != null) Build.MODEL.trim { it <= ' ' }.replace("", "") else ""
        val user = App.instance!!.user
        val user_id = if (user != null) user.id else ""
        val device_id =  getDeviceId()
        return "https://feedback.example/feedback_new/android.html?appid=YOUR_APP_ID&pushToken=$token&appver=1.9.7&osver=$version&deviceType=$model&userId=$user_id&deviceId=$device_id"
    }
}
