/*
 * Holds the app's settings as string keys in two SharedPreferences files reached through SPUtils:
 * spConfig holds most values, and noClearConfig holds the guide flag. Most members are getter and
 * setter pairs over one key. Some add rules of their own: daily gates compare a stored date string
 * with today, calendar data is kept in memory after the first parse, and lists and beans are
 * stored as Gson JSON. baseUrl, channel, the default pay URL and platformName are computed once
 * when the object initialises, so later changes to isDebug or to stored values do not reach them.
 */
package com.solnevik.mooda.configs

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meituan.android.walle.WalleChannelReader
import com.simple.spiderman.SpiderMan
import com.tendcloud.tenddata.TCAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.CalendarDataBean
import com.solnevik.mooda.beans.VipConfigBean
import com.solnevik.mooda.utils.CalendarHelper
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Calendar
import java.util.Date

object AppConfig {

    private const val DEBUG_URL = "https://app-test.example"
    private const val RELEASE_URL = " https://app.example"
    /**
     * baseUrl, channel and the default pay URL read this flag only during object initialisation.
     * Assigning it afterwards leaves those values as they were.
     */
    var isDebug = false




    private const val GUIDE_STATUS = "guide_status"
    private const val AD_PLATFORM = "ad_platform"
    private const val AD_SWITCH = "ad_switch"//广告开关
    private const val MOOD_IS_GIF = "mood_is_gif"
    private const val LOGIN_TYPE = "login_type"
    private const val OAID_VALUE = "oaid_value"
    private const val DIARY_SORT_STATUS = "diary_sort_status"

    private const val EXPERIENCE_VIP_RESIDUE_COUNT = "experience_vip_residue_count"
    private const val VIP_PICTURE_LIST = "vip_picture_list"
    private const val WEEK_FIRST_DAY_IS_MONDAY = "week_first_day_is_monday"//每周第一天是否为周一，默认为false
    private const val CAN_SHOW_PRIVACY_DIALOG = "can_show_privacy_dialog"//是否弹出隐私政策弹窗

    const val USER_AGREEMENT = "http://docs.example/agreement/?key=moodauser"
    const val PRIVACY_LINK = "http://docs.example/agreement/?key=mooda"

    var baseUrl = if (isDebug) DEBUG_URL else RELEASE_URL
    /**
     * Every accessor below, except those for the guide flag, reads this reference on each call.
     * Reassigning it sends all later reads and writes to another preferences file.
     */
    var spConfig: SPUtils = SPUtils.getInstance("mooda_config")
    private var noClearConfig: SPUtils = SPUtils.getInstance("no_clear_config")
    var MOOD_FACE_IS_DYNAMIC = "mood_face_is_dynamic"//心情表情是否为动态
    var KEY_BROAD_HEIGHT = "key_broad_height"
    var CHECKED_FACE_GROUP_INDEX = "checked_face_group_index"//选中的心情表情组的索引
    var TEXT_ALIGN = "text_align"
    var TEXT_FONT_CODE = "text_font_code"
    var HINT_NOTE_VIDEO = "hint_note_video"
    var LAST_CLOSE_FUN_DIALOG_TIME = "last_close_fun_dialog_time"
    var LAST_FUN_VIDEO_UPDATE_TIME = "last_fun_video_update_time"

    fun canShowPrivacyDialog(): Boolean {
        // This defaults to true until alreadyShowPrivacyDialog stores false. Nothing in this
        // object sets it back to true.
        return spConfig.getBoolean(CAN_SHOW_PRIVACY_DIALOG, true)
    }

    fun alreadyShowPrivacyDialog() {
        spConfig.put(CAN_SHOW_PRIVACY_DIALOG, false)
    }

    fun privacyUrl(): String = PRIVACY_LINK

    /**
     * Milliseconds left of today's limited VIP discount. The offer, like the count the retention
     * dialog shows, runs per calendar day, so this is the time until the coming midnight.
     */
    fun limitDiscountTime(): Long {
        // Adding one day and then zeroing the time fields gives the coming midnight. At 22:30:00
        // the result is 5,400,000 ms, which is 1.5 hours.
        val end = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return end.timeInMillis - System.currentTimeMillis()
    }


    private const val SYNC_DIARY_TIME = "sync_diary_time"

    fun getSyncDiaryTime(): Long {
        // The value is 0 when no sync has been recorded. The bubble and note sync times follow the
        // same rule.
        return spConfig.getLong(SYNC_DIARY_TIME, 0)
    }

    fun setSyncDiaryTime(value: Long) {
        spConfig.put(SYNC_DIARY_TIME, value)
    }

    const val CALENDAR_DATA = "calendar_data"


    /**
     * 获取农历数据
     */
    var calendarDataBean: CalendarDataBean? = null
    fun getCalendarData(): CalendarDataBean? {
        // After the first successful parse the bean stays in memory, and later calls skip the
        // preferences read. A null result is not kept, so the next call reads storage again.
        if (calendarDataBean != null) {
            return calendarDataBean
        }
        val jsonData = AppConfig.spConfig.getString(CALENDAR_DATA, "")
        try {
            // When parsing throws, the error is shown through SpiderMan and null is returned. The
            // cached field keeps whatever it held before.
            calendarDataBean = Gson().fromJson(jsonData, CalendarDataBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            SpiderMan.show(e)
            return null
        }

        return calendarDataBean
    }

    fun putCalendarData(data: CalendarDataBean?) {
        // The cache is set before writing, so a following getCalendarData returns this same object
        // without parsing.
        calendarDataBean = data
        AppConfig.spConfig.put(CALENDAR_DATA, Gson().toJson(data))
    }

    fun getVipPictureList(): List<VipConfigBean.Picture>? {
        return try {
            val gson = Gson()
            val json = AppConfig.spConfig.getString(VIP_PICTURE_LIST)
            if (TextUtils.isEmpty(json)) {
                return null
            }
            // 反序列化，创建一个泛型类型的 TypeToken 对象
            val type = object : TypeToken<List<VipConfigBean.Picture>>() {}.type
            // A TypeToken is needed because the List element type is erased at runtime. A plain
            // class literal could not tell Gson to build Picture objects.
            gson.fromJson<List<VipConfigBean.Picture>>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    fun setVipPictureList(pictureList: List<VipConfigBean.Picture>?) {
        // A null or empty list returns early, so the list stored earlier stays and cannot be
        // cleared here.
        if (pictureList.isNullOrEmpty()) {
            return
        }
        val gson = Gson()
        val json = gson.toJson(pictureList)
        AppConfig.spConfig.put(VIP_PICTURE_LIST, json)
    }

    private const val SYNC_BUBBLES_TIME = "sync_bubbles_time"

    fun getSyncBubblesTime(): Long {
        return spConfig.getLong(SYNC_BUBBLES_TIME, 0)
    }

    fun updateSyncBubblesTime(syncTime: Long) {
        // The third argument makes SPUtils commit synchronously instead of applying in the
        // background, so the time is on disk when the call returns.
        spConfig.put(SYNC_BUBBLES_TIME, syncTime, true)
    }

    private const val SYNC_NOTE_TIME = "sync_note_time"

    fun getSyncNoteTime(): Long {
        return spConfig.getLong(SYNC_NOTE_TIME, 0)
    }

    fun setSyncNoteTime(value: Long) {
        spConfig.put(SYNC_NOTE_TIME, value)
    }

    fun getDiarySortStatus(): Boolean {
        return spConfig.getBoolean(DIARY_SORT_STATUS, false)
    }

    fun setDiarySortStatus(isChecked: Boolean) {
        spConfig.put(DIARY_SORT_STATUS, isChecked)
    }

    fun canStartToVipPage(): Boolean {
        //判断是否在同一天内
        val nowString =
            TimeUtils.getNowString(CalendarHelper.yyyyMMdd)//当前日期
        // This returns true at most once per calendar day, because the first call writes today's
        // date. Every later call that day finds the same string and returns false.
        val date = spConfig.getString("show_vip_page_date")//获取存储的日期
        if (!TextUtils.equals(nowString, date)) {
            spConfig.put("show_vip_page_date", nowString)
            return true
        }
        return false
    }

    fun updateWeekFirstDayIsMonday(status: Boolean) {
        spConfig.put(WEEK_FIRST_DAY_IS_MONDAY, status)
        app.config.AppConfig.noClearConfig.put(WEEK_FIRST_DAY_IS_MONDAY, status)
    }

    /**
     * Reads only spConfig and gives false when nothing is stored.
     */
    fun weekFirstDayIsMonday(): Boolean {
        return spConfig.getBoolean(WEEK_FIRST_DAY_IS_MONDAY, false)
    }


    /**
     * 每天可以领取的次数标准
     */
    private const val WATCH_AD_VIDEO_ADD_COUNT = "watch_ad_video_add_count"
    private const val WATCH_AD_VIDEO_DATE = "watch_ad_video_date"//上次激活的时间

    fun putAddCount(count: String) {
        // count must be a decimal integer string. Otherwise toInt throws NumberFormatException and
        // nothing is stored.
        spConfig.put(WATCH_AD_VIDEO_ADD_COUNT, count.toInt())
    }

    fun putWatchAdVideoDate() {
        // The date is written in the same yyyy_MM_dd format that canShowAdVideoDialog compares
        // against. Changing the format in only one place would make the dates never match.
        val date = CalendarHelper.yyyy_MM_dd.format(Date())
        spConfig.put(WATCH_AD_VIDEO_DATE, date)
    }

    fun canShowAdVideoDialog(): Boolean {
        if (!App.get().isLoggedIn) return false
        // Once isLoggedIn is true, user is assumed non-null. If it is null, the !! throws.
        if (App.get().user!!.isUsefulVip()) {
            return false   //会员不要显示
        }
        // No stored date means never watched, so the dialog is allowed. Otherwise it is allowed
        // only on a different day: a date of yesterday gives true, and today's date gives false.
        val lastWatchDate = spConfig.getString(WATCH_AD_VIDEO_DATE)
        if (TextUtils.isEmpty(lastWatchDate)) {
            return true
        }
        val today = CalendarHelper.yyyy_MM_dd.format(Date())
        return !TextUtils.equals(lastWatchDate, today)
    }

    fun adIsOpen(): Boolean {
        return spConfig.getBoolean(AD_SWITCH, false)
    }

    fun setAdIsOpen(adSwitch: Boolean) {
        spConfig.put(AD_SWITCH, adSwitch)
    }

    fun getAdPlatform(): Int {
        // When no platform was ever saved, this returns SPUtils' default int instead of a stored
        // choice.
        return spConfig.getInt(AD_PLATFORM)
    }

    fun setAdPlatform(adPlatform: Int) {
        spConfig.put(AD_PLATFORM, adPlatform)
    }

    /**
     * Evaluated once at init. A release build uses the channel written into the APK by Walle and
     * falls back to the default label when none is found.
     */
    var channel: String = if (isDebug) {
        "测试版"
    } else WalleChannelReader.getChannel(App.get(), "官方版") ?: "官方版"

    fun getLoginType(): String {
        return spConfig.getString(LOGIN_TYPE, "2")
    }

    fun setLoginType(loginType: String) {
        spConfig.put(LOGIN_TYPE, loginType)
    }

    fun canShowGuide(): Boolean {
        // The flag lives in noClearConfig, a separate file from spConfig, so changes to spConfig
        // do not affect it. It stays true until setGuideStatus writes false.
        return noClearConfig.getBoolean(GUIDE_STATUS, true)
    }

    //更新引导状态
    fun setGuideStatus() {
        noClearConfig.put(GUIDE_STATUS, false)
    }


    fun getDeviceId(): String {
        // Falls back through sources in order and returns the first non-empty one: the TalkingData
        // id, then the stored OAID, then the Android ID, and finally SPUtils' unique device id.
        val tcAgentId = TCAgent.getDeviceId(App.get())
        if (!TextUtils.isEmpty(tcAgentId)) {
            return tcAgentId
        }
        val oaid = getOAID()
        if (!TextUtils.isEmpty(oaid)) return oaid
        val androidId = DeviceUtils.getAndroidID()
        return if (TextUtils.isEmpty(androidId)) {
            DeviceUtils.getUniqueDeviceId()
        } else {
            androidId
        }
    }

    /**
     * 联合支付下单的接口
     */
    private val defaultUnifyOrderUrl =
        if (isDebug) "http://pay-test.example/api/payorder/getnewsignstr" else "http://pay.example/api/payorder/getnewsignstr"

    /** Read on each use, so it follows the one base-URL setting (HttpFactory.baseUrl) when that is set. */
    val unifyOrderUrl: String
        get() = app.network.http.client.factory.HttpFactory.payUrl(defaultUnifyOrderUrl)

    fun getOAID(): String {
        return spConfig.getString(OAID_VALUE, "")
    }

    fun setOAID(oaid: String) {
        spConfig.put(OAID_VALUE, oaid)
    }

    fun setIMEI(value: String) {
        spConfig.put("IMEI", value)
    }

    fun getIMEI(): String {
        return spConfig.getString("IMEI", "")
    }


    /**
     * 本地密码
     */
    fun hasLocalPwd(): Boolean {
        // A password counts as set whenever a non-empty string is stored under LOCAL_PWD.
        return !TextUtils.isEmpty(getLocalPwd())
    }

    fun getLocalPwd(): String {
        return spConfig.getString(LOCAL_PWD)
    }

    fun setLocalPwd(value: String) {
        spConfig.put(LOCAL_PWD, value)
    }

    fun verifyPwd(pwd: String): Boolean {
        // Empty input is always rejected. With no stored password, any non-empty input passes, so
        // callers should check hasLocalPwd first when a lock is required.
        if (TextUtils.isEmpty(pwd)) {
            return false
        }
        return if (TextUtils.isEmpty(getLocalPwd())) {
            true
        } else getLocalPwd() == pwd
    }

    private const val LOCAL_PWD = "local_pwd"

    /**
     * Read once when the object initialises; savePlatformName does not update this value in the
     * running process.
     */
    private const val PLATFORM_NAME = "platform_name"
    val platformName: String = spConfig.getString(PLATFORM_NAME)


    var NOTE_MAX_COUNT = 4     //标签最大数量
    var NOTE_VIP_MAX_COUNT = 15     //开通vip标签最大数量

    fun savePlatformName(platformName: String?) {
        spConfig.put(PLATFORM_NAME, platformName)
    }

    var CID = "Example_Android"

    var FACE_TEXT_1 = "(\u0e50\u2022\u0306 \u00b7\u032d \u2022\u0306\u0e50)"

    fun getKeyBoardHeight(context: Context?): Int {
        // The stored height wins when present. Otherwise it is 230 dp converted to pixels for the
        // given context.
        val defaultHeight = AutoSizeUtils.dp2px(context, 230f)
        return spConfig.getInt(KEY_BROAD_HEIGHT, defaultHeight)
    }

    var moodIsGif: Boolean
        get() = spConfig.getBoolean(MOOD_IS_GIF, true)
        set(boolean) = spConfig.put(MOOD_IS_GIF, boolean)

    //记录已读的系统消息id
    private const val ALREADY_READ_SYSTEM_MSG = "already_read_system_msg"
    fun putReadSystemMsgId(id: Long) {
        // SharedPreferences forbids changing the set returned by getStringSet, so it is copied
        // into a new set first. Ids are kept as strings, and adding an id twice leaves one entry.
        val preIDs = spConfig.getStringSet(ALREADY_READ_SYSTEM_MSG)
        val newIDs = mutableSetOf<String>()
        newIDs.addAll(preIDs)
        newIDs.add(id.toString())
        spConfig.put(ALREADY_READ_SYSTEM_MSG, newIDs.toSet())
    }

    fun isReadSystemMsg(id: Long): Boolean {
        val preIDs = spConfig.getStringSet(ALREADY_READ_SYSTEM_MSG)
        return preIDs.contains(id.toString())
    }

    fun setShowAd(boolean: Boolean) {
        spConfig.put("SHOW_AD", boolean)
    }

    fun isShowAd(): Boolean {
        return spConfig.getBoolean("SHOW_AD", false)
    }

    var newestSystemMsgId: Long                         //记录最新系统消息的id
        set(value) {
            spConfig.put("newestSystemMsgId", value)
        }
        get() {
            // Returns -1 until a newest message id has been stored.
            return spConfig.getLong("newestSystemMsgId", -1)
        }

    //记录最新消息已读id集合
    fun putReadNewestMsgId(ids: Set<String>) {
        // This replaces the whole stored set instead of merging, unlike putReadSystemMsgId, so the
        // caller must pass every id it wants to keep.
        spConfig.put("newest_id", ids)
    }

    fun isReadNewestSystemMsg(id: Long): Boolean {
        val preIDs = spConfig.getStringSet("newest_id")
        return preIDs.contains(id.toString())
    }


    var buttonSoundSwitch: Boolean //获取按键提示音开关设置,默认开启
        get() = spConfig.getBoolean("buttonSoundSwitch", true)
        set(value) {
            spConfig.put("buttonSoundSwitch", value)
        }

}
