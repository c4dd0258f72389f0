/*
 * Models one cell of a month calendar grid: the day number, its date string and Calendar, the
 * selection and in-month flags, and the diary, notes and bitmaps attached to it. getFestivalList
 * builds the day's festival labels from the shared calendar data returned by AppConfig. It matches
 * solar, lunar and week-based keys, adds any solar term, then filters, sorts and caches the labels
 * in festivalList. The vacation checks look up yyyyMMdd in the same data, so yyyyMMdd and calendar
 * must be set before any of these methods run, or the lateinit access throws.
 */
package com.solnevik.mooda.beans

import android.graphics.Bitmap
import app.config.AppConfig
import app.crypto.date.DateUtils
import app.crypto.date.LunarDate
import app.crypto.date.SolarTerms
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.db.NoteBean
import java.util.ArrayList
import java.util.Calendar
import app.ads.MONTH_DAY_FORMAT
import app.ads.formatCalendar
import app.ads.getSundayWeekIndex

/**
 * dayOfMonth is the only constructor property, so the generated equals and hashCode compare two
 * days by that number alone.
 */
data class DayBean(var dayOfMonth: Int) {
    lateinit var yyyyMMdd: String
    var inMonth: Boolean = true
    var isSelected: Boolean = false
    var noteList: List<NoteBean>? = null
    var diary: DiaryEntity? = null //日记

    //日记和便签相关的属性
    var diaryMood: Bitmap? = null
    var noteSticker: Bitmap? = null

    //是否是今天
    var toDay: Boolean = false
    lateinit var calendar: Calendar

    /**
     * Pads to two digits, so 8 becomes "08" and 12 stays "12"; the lunar key below depends on this
     * width.
     */
    private fun addZero(i: Int): String {
        return i.run {
            "%02d".format(this)
        }
    }

    /**
     * Filled once by getFestivalList and returned from then on; a day whose filtered list is empty
     * stays empty, so it is rebuilt on every call.
     */
    val festivalList = ArrayList<CalendarDataBean.VPY>()

    /**
     * 节日信息：公历节日、农历节日、按星期计算的节日和二十四节气，
     * 只保留 p 大于 8 且名称少于 4 个字的，按 p 排序
     */
    fun getFestivalList(): List<CalendarDataBean.VPY> {
        if (festivalList.isNotEmpty()) return festivalList
        val results = ArrayList<CalendarDataBean.VPY>()
        // When no calendar or festival data is loaded, the elvis below returns an empty list,
        // skips the solar term step and caches nothing.
        AppConfig.getCalendarData()?.festivalData?.data?.let { data ->
            //公历节日
            val s = data.S
            val key = formatCalendar(MONTH_DAY_FORMAT, calendar!!)
            if (s.containsKey(key)) s[key]?.takeIf { it.isNotEmpty() }?.let { results.addAll(it) }
            //农历节日
            val lunar = data.L
            var lunarDate: LunarDate? = null
            if (LunarDate.isInLunarRange(calendar)) {
                val year = calendar.get(Calendar.YEAR)
                val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR) - 1
                // The table is indexed by year minus 1899; its low byte is compared with the
                // zero-based day of year to tell whether the date falls before the lunar year
                // begins.
                var lunarInfo = LunarDate.LUNAR_TABLE[year - 1899]
                var baseDays = lunarInfo and 0xFF
                var lunarYear = year
                var offset = dayOfYear
                // 日期还在上一个农历年内时，改用上一年的数据
                if (baseDays > offset) {
                    lunarYear--
                    offset += DateUtils.daysInYear(lunarYear)
                    // offset now counts days from the start of the previous year, so it stays
                    // comparable with that year's low byte.
                    lunarInfo = LunarDate.LUNAR_TABLE[lunarYear - 1899]
                    baseDays = lunarInfo and 0xFF
                }
                // The +1 makes remainingDays a one-based day in the lunar year: with a low byte of
                // 30 and an offset of 40 it is 11.
                var remainingDays = offset - baseDays + 1
                // 提取闰月信息（位8-11）
                val leapMonth = (lunarInfo shr 8) and 0xF
                val monthCount = if (leapMonth > 0) 13 else 12
                var month = 0
                var day = 0
                var isLeap = false
                // 计算月份和日期
                for (idx in 0 until monthCount) {
                    // 当月对应的位为1则30天，否则29天
                    val monthDays = 29 + ((if (idx < leapMonth || leapMonth <= 0) {
                        lunarInfo shr (24 - idx)
                    } else if (idx == leapMonth) {
                        // 闰月
                        lunarInfo shr 12
                    } else {
                        // 闰月之后的月份
                        lunarInfo shr (24 + 1 - idx)
                    }) and 0x1)

                    // Each month's length is 29 plus one flag bit. Before the leap month, or when
                    // there is none, bit 24 - idx is read; the leap month itself uses bit 12, and
                    // later months read bit 25 - idx.
                    remainingDays -= monthDays
                    if (remainingDays <= 0) {
                        // Continuing the example, a 29-day first month gives 11 - 29 = -18, so day
                        // = -18 + 29 = 11 in month 1.
                        day = remainingDays + monthDays
                        val currentMonth = idx + 1
                        // With a leap month at index L, idx L is the leap copy of month L and
                        // later indices shift down by one: with L = 4, idx 4 gives leap month 4
                        // and idx 5 gives month 5.
                        isLeap = if (leapMonth > 0 && idx >= leapMonth) {
                            month = currentMonth - 1
                            idx == leapMonth
                        } else {
                            month = currentMonth
                            false
                        }
                        break
                    }
                }
                // The hour field groups hours in twos: hours 23 and 0 give 0, hours 1 and 2 give
                // 1, and hour 22 gives 11.
                lunarDate = LunarDate(
                    lunarYear, month, day, isLeap,
                    (calendar.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12,
                    calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)
                )
            }
            // Throws when calendar is outside the lunar range. Key is month then day, as the solar
            // key: day 15 of month 8 gives "0815".
            val lDay = addZero(lunarDate!!.month) + addZero(lunarDate!!.day)
            if (lunar.containsKey(lDay)) {
                lunar.get(lDay)?.takeIf { it.isNotEmpty() }?.let { results.addAll(it) }
            }
            //星期节日：键为两位月份 + 当月第几周（从0开始） + 以周日为起点的星期序号
            val w = data.W
            val weekKey =
                String.format("%02d", calendar.get(Calendar.MONTH) + 1) +
                        (calendar.get(Calendar.WEEK_OF_MONTH) - 1) + getSundayWeekIndex(calendar)
            if (w.containsKey(weekKey)) {
                w.get(weekKey)?.takeIf { it.isNotEmpty() }?.let { results.addAll(it) }
            }
        } ?: return results

        // 添加节气
        SolarTerms.fromCalendar(calendar)?.let {
            // A term with a negative index yields an empty name and adds nothing.
            val name =
                if (it.index < 0) "" else SolarTerms.TERM_NAMES[it.index]
            if (name.isNotEmpty())
                results.add(
                    CalendarDataBean.VPY(name, "9", "", name)
                )
        }



        //过滤掉不需要显示的内容
        val results2 = results.filter {
            // p must be numeric or this throws; the sort after puts the highest p first.
            it.P!!.toInt() > 8
        }.filter {
            it.V!!.length < 4
        }.sortedByDescending { it.P!!.toInt() }
        // Only the filtered, sorted entries are cached; the unfiltered results list is dropped.
        festivalList.addAll(results2)
        return festivalList
    }

    /**
     * 判断是否有假期
     */
    fun hasVacationsStatus(): Boolean {
        // A missing or empty vacation map counts as no vacation; otherwise the answer is whether
        // the map has an entry keyed by this day's yyyyMMdd.
        AppConfig.getCalendarData()?.vacationsData?.data?.let {
            if (it.isNotEmpty())
                return it.containsKey(yyyyMMdd)
        }
        return false
    }

    /**
     * 是否是调休
     */
    fun isWorkDay(): Boolean {
        AppConfig.getCalendarData()?.vacationsData?.data?.let {
            if (it.isNotEmpty())
                // Only the exact value "2" counts. A day that is present with another value,
                // absent, or without any data returns false.
                return it[yyyyMMdd] == "2"
        }
        return false
    }
}
