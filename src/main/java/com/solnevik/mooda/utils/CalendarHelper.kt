/*
 * Converts between Calendar objects and formatted date strings, does day-level date arithmetic,
 * and builds the cell list for a month grid. parse, convertToCalendar and the release path of
 * getCalendar(String) fall back to today's midnight when text does not parse. The other parsing
 * methods let a failed parse throw. Methods that derive a new date clone their input through
 * cloneCalender first, so the caller's calendar is left as it was; format(Calendar) is the
 * exception and changes its argument. getDayInfoList combines the month helpers with the user's
 * diary and notes from the local stores, and fills in missing face data along the way.
 */
package com.solnevik.mooda.utils

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.db.DiaryDB
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object CalendarHelper {


    /**
     * Short weekday labels starting with Sunday, so indexes 0..6 match the values returned by
     * getDayOfWeek and getMonthFirstDayInWeek.
     */
    val weekTexts = mutableListOf<String>(
        "周天",
        "周一",
        "周二",
        "周三",
        "周四",
        "周五",
        "周六"
    )
    /**
     * Long weekday labels in the same Sunday-first order as weekTexts.
     */
    val weekTexts2 = mutableListOf<String>(
        "星期天",
        "星期一",
        "星期二",
        "星期三",
        "星期四",
        "星期五",
        "星期六"
    )

    /**
     * Month labels indexed by the 0-based Calendar.MONTH value, which is how getMonthText reads
     * them.
     */
    val monthTexts =
        listOf<String>("一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月");

    val yyyyMMdd = SimpleDateFormat("yyyyMMdd", Locale.CHINA)

    val yyyy_MM_dd = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    val yyyy_MM_dd_HH_mm_ss = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    val MMdd = SimpleDateFormat("MMdd", Locale.CHINA)

    val yyyy_MM = SimpleDateFormat("yyyy-MM", Locale.CHINA)

    /**
     * Order matters for getCalendar(String). The date-time pattern is tried first because
     * SimpleDateFormat.parse accepts a matching prefix, so yyyy-MM-dd alone would accept a
     * date-time string and drop its time.
     */
    val formats = mutableListOf<SimpleDateFormat>(yyyy_MM_dd_HH_mm_ss, yyyy_MM_dd, yyyyMMdd, yyyy_MM)

    /**
     * Midnight of the day on which this object was first initialized. It is not refreshed later,
     * and getDayInfoList compares each cell against it to set toDay.
     */
    val todayCalendar = getCurrentMonthCalendar();

    fun format(format: String, calendar: Calendar): String {
        // Builds a new formatter on each call with the device locale, unlike the shared constants,
        // which use Locale.CHINA.
        return SimpleDateFormat(format, Locale.getDefault()).format(calendar.time)
    }

    fun format(df: SimpleDateFormat, calendar: Calendar): String {
        return df.format(calendar.time)
    }

    /**
     * 确保格式化的时候最对的时间
     * @return String
     */
    fun format(calendar: Calendar): String {
        // Truncates the caller's own calendar to midnight before formatting, so the output ends in
        // 00:00:00 and the argument stays modified after the call.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE,  0);
        calendar.set(Calendar.SECOND,  0);
        calendar.set(Calendar.MILLISECOND, 0)
        return format(yyyy_MM_dd_HH_mm_ss, calendar);
    }

    /**
     * 获取当前月日历
     */
    fun getCurrentMonthCalendar() = getCalendar()

    /**
     * 获取上个月日期信息
     */
    fun getLastMonthCalendar(calendar: Calendar): Calendar {
        // Works on a copy. Calendar.add clamps the day, so the 31st moved into a 30-day month
        // becomes the 30th.
        val cacuCalendar = cloneCalender(calendar)
        cacuCalendar.add(Calendar.MONTH, -1)
        return cacuCalendar
    }

    /**
     * 获取下个月日期信息
     */
    fun getNextMonthCalendar(calendar: Calendar): Calendar {
        val cacuCalendar = cloneCalender(calendar)
        cacuCalendar.add(Calendar.MONTH, +1)
        return cacuCalendar
    }




    /**
     * 获取月日历list
     * 新增扩展选中态
     * @param calendar
     */
    fun getDayInfoList(calendar: Calendar): List<DayBean> {
        // A copy set to the 1st of the month. It walks forward through the month and then into the
        // next one, while the input is not changed.
        val firstDayCalendar = CalendarHelper.resetToFirstDayInMonth(calendar)
        val result = ArrayList<DayBean>()
        val monthDayCount = CalendarHelper.getDayCountOfMonth(firstDayCalendar)
        // Sunday-first column of the 1st (0 = Sunday). With Monday as the week start it is
        // shifted: Sunday 0 becomes 7 then 6, and Wednesday 3 becomes 2. The result is the number
        // of leading cells taken from the previous month.
        var monthFirstDayInWeek = CalendarHelper.getMonthFirstDayInWeek(calendar)
        if (AppConfig.weekFirstDayIsMonday()) {
            if (monthFirstDayInWeek == 0) {
                monthFirstDayInWeek = 7
            }
            monthFirstDayInWeek -= 1
        }
        // 上个月 用来填充的
        val fillCalendar = CalendarHelper.resetToFirstDayInMonth(firstDayCalendar)
        // Steps back one day per cell and inserts at index 0, so the leading days end up in
        // ascending order ahead of the 1st.
        for (i in 0 until monthFirstDayInWeek) {
            fillCalendar.add(Calendar.DAY_OF_YEAR, -1)
            val dayBean = DayBean(fillCalendar[Calendar.DAY_OF_MONTH])
            dayBean.inMonth = false
            dayBean.calendar = CalendarHelper.cloneCalender(fillCalendar)
            dayBean.yyyyMMdd = format(yyyyMMdd, fillCalendar)
            result.add(0, dayBean)
        }
        // 这个月
        for (i in 1..monthDayCount) {
            val dayBean = DayBean(firstDayCalendar[Calendar.DAY_OF_MONTH])
            dayBean.inMonth = true
            // Only cells of the displayed month can be marked as today or pre-selected.
            dayBean.toDay = isSameDay(todayCalendar,firstDayCalendar)
            dayBean.isSelected = dayBean.toDay
            dayBean.calendar = CalendarHelper.cloneCalender(firstDayCalendar)
            dayBean.yyyyMMdd = format(yyyyMMdd, firstDayCalendar)
            //绑定日记
            if (App.get().isLoggedIn) {
                val uid = App.get().user!!.id
                val openId = App.get().user!!.openId!!
                val time = format(yyyy_MM_dd, firstDayCalendar)
                dayBean.diary = DiaryDB.getNotDelDiary(uid, firstDayCalendar)
                dayBean.diary?.apply {
                    // A diary without stored face extras gets them built and saved here, so
                    // building the list can write to the diary database.
                    if (faceExtraData.isNullOrEmpty()){
                        //缺少表情扩展数据时补充绑定
                        FaceUtils.bindFaceExtras(this)
                    }
                }
                dayBean.noteList = LocalRepo.getNoteListByTime(openId, time)
            }
            // After the last day this leaves firstDayCalendar on the 1st of the next month, where
            // the trailing loop starts.
            firstDayCalendar.add(Calendar.DAY_OF_YEAR, +1)
            result.add(dayBean)
        }
        val withinMonthDaySize = result.size
        val beyondMonthDayCount: Int
        // Pads the grid to 5 rows (35 cells), or to 6 rows (42) when the month needs more. For
        // example, 6 leading cells plus 31 days give 37, so 5 trailing cells are added; 2 leading
        // cells plus 30 days give 32, so 3 are added; exactly 35 returns unpadded.
        beyondMonthDayCount = if (withinMonthDaySize > 35) {
            42 - withinMonthDaySize
        } else {
            35 - withinMonthDaySize
        }

        if (beyondMonthDayCount == 0) {
            return result
        }
        for (i in 1..beyondMonthDayCount) {
            val dayBean = DayBean(firstDayCalendar[Calendar.DAY_OF_MONTH])
            //这里 正式版 改为 false
            dayBean.inMonth = false
            dayBean.calendar = CalendarHelper.cloneCalender(firstDayCalendar)
            dayBean.yyyyMMdd = format(yyyyMMdd, firstDayCalendar)
            firstDayCalendar.add(Calendar.DAY_OF_YEAR, +1)
            result.add(dayBean)
        }
        return result
    }

    /**
     * 把日历设置为当前月第一天
     */
    fun resetToFirstDayInMonth(calendar: Calendar): Calendar {
        // Keeps the time of day; only the day field changes, and only on a copy.
        val tempCalendar = CalendarHelper.cloneCalender(calendar)
        tempCalendar[Calendar.DAY_OF_MONTH] = 1
        return tempCalendar
    }

    /**
     * 获取月总天数
     *
     * @param calendar
     * @return
     */
    fun getDayCountOfMonth(calendar: Calendar): Int {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 获取当前月第一天是周几
     *
     * @param calendar
     * @return
     */
    fun getMonthFirstDayInWeek(calendar: Calendar): Int {
        val tempCalendar: Calendar = CalendarHelper.cloneCalender(calendar)
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1)
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result is 0..6 with
        // Sunday as 0.
        return tempCalendar[Calendar.DAY_OF_WEEK] - 1
    }

    /**
     * 获取上个月日历list
     *
     * @param calendar
     * @return
     */
    fun getLastMonthDayInfoList(calendar: Calendar) {
        val tempCalendar = CalendarHelper.getLastMonthCalendar(calendar)
        CalendarHelper.getDayInfoList(tempCalendar)
    }

    /**
     * 获取下个月日历list
     * @param calendar
     * @return
     */
    fun getNextMonthDayInfoList(calendar: Calendar) {
        val tempCalendar = CalendarHelper.getNextMonthCalendar(calendar)
        CalendarHelper.getDayInfoList(tempCalendar)
    }


    /**
     * 获取两时间间有多少天
     *
     * @return
     */
    fun getIntervalDays(begin: String, end: String, format: SimpleDateFormat): Int {
        // Both strings must parse with the given format, otherwise ParseException propagates.
        val beginCalendar = Calendar.getInstance()
        beginCalendar.time = format.parse(begin)
        val endCalendar = Calendar.getInstance()
        endCalendar.time = format.parse(end)
        return getIntervalDays(beginCalendar, endCalendar)
    }

    /**
     * 两日期间有多少天
     */
    fun getIntervalDays(begin: Calendar, end: Calendar): Int {
        val sign: Int
        var beginCalendar = begin
        var endCalendar = end
        // Orders the pair so begin is not after end, and keeps the sign so the result is negative
        // when begin is later.
        if (beginCalendar.after(endCalendar)) {
            sign = -1
            val tempCalendar = endCalendar
            endCalendar = beginCalendar
            beginCalendar = tempCalendar
        } else {
            sign = 1
        }
        val beginYear = beginCalendar[Calendar.YEAR]
        val endYear = endCalendar[Calendar.YEAR]
        // Counts calendar days only through DAY_OF_YEAR, so hours play no part: 23:00 on one day
        // and 01:00 on the next give 1.
        if (beginYear == endYear) {
            return sign * (endCalendar[Calendar.DAY_OF_YEAR] - beginCalendar[Calendar.DAY_OF_YEAR])
        }
        var days = 0
        val calendarMeter = Calendar.getInstance()
        calendarMeter.timeInMillis = beginCalendar.timeInMillis
        // Across years the count is the days left in the first year plus the day number in the
        // last year. For example, day 364 of a 365-day year to day 2 of the next gives 1 + 2 = 3.
        // Each full year in between adds 365 or 366.
        days += beginCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) - beginCalendar[Calendar.DAY_OF_YEAR]
        days += endCalendar[Calendar.DAY_OF_YEAR]
        if (endYear - beginYear == 1) {
            return sign * days
        }
        for (year in beginYear + 1 until endYear) {
            days += getMaxDaysInYear(year)
        }
        return sign * days
    }

    /**
     * 获取某年最大天数
     *
     * @param year
     * @return
     */
    fun getMaxDaysInYear(year: Int): Int {
        return if (isLeapYear(year)) 366 else 365
    }

    /**
     * 获取某月最大天数
     *
     * @param calendar
     * @return
     */
    fun getMaxDaysInMonth(calendar: Calendar): Int {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 判断是不是闰年
     *
     * @param year 年号
     * @return 是:true,不是:false
     */
    fun isLeapYear(year: Int): Boolean {
        // Applies the Gregorian rule from 1583 on (1900 is not leap, 2000 is) and treats every
        // fourth year as leap before that, as in the Julian calendar.
        return if (year > 1582) {
            year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)
        } else year % 4 == 0
    }




    /**
     * 获取当前自然日凌晨的时间
     */
    fun getCalendar(): Calendar {
        // Current instant in the default time zone, truncated to midnight.
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.set(Calendar.HOUR_OF_DAY,  0);
        calendar.set(Calendar.MINUTE,  0);
        calendar.set(Calendar.SECOND,  0);
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }


    /**
     * 获取指定毫秒时间的日历
     */
    fun getCalendar(timeMillis: Long): Calendar {
        val calendar = getCalendar()
        // Replaces the whole instant, so the midnight truncation from getCalendar() does not
        // remain in the result.
        calendar.timeInMillis = timeMillis
        return calendar
    }

    fun getCalendar(format: SimpleDateFormat, time: String): Calendar {
        // Throws ParseException when the text does not match; parse relies on that to move on to
        // the next format.
        val date = format.parse(time)
        val calendar = getCalendar()
        calendar.time = date
        return calendar
    }

    fun parse(time: String): Calendar {
        // The first format that parses wins. If none does, the current day at midnight is returned
        // instead of an error.
        val formats = mutableListOf<SimpleDateFormat>(yyyy_MM_dd_HH_mm_ss, yyyy_MM_dd, yyyyMMdd, yyyy_MM)
        for (format in formats) {
            try {
                return getCalendar(format, time)
            } catch (ignorable: Exception) {
            }
        }
        return getCalendar()
    }

    fun getCalendar(formatTime: String): Calendar {
        for (format in formats) {
            try {
                val date = format.parse(formatTime)
                if (date != null) {
                      return getCalendar(date.time)
                }
            } catch (ignorable: Exception) {
            }
        }
        // Unparseable text fails loudly in debug builds and falls back to today's midnight
        // otherwise.
        if (AppConfig.isDebug) {
            throw NullPointerException("getCalendar by formatTime error")
        } else {
            return getCalendar()
        }
    }

    /**
     * 判断是否是同一天
     * @return Boolean
     */
    fun isSameDay(one: Calendar, two: Calendar): Boolean {
        // Compares the year, month and day fields as each calendar's own zone reports them; time
        // of day is ignored.
        return one[Calendar.YEAR] == two[Calendar.YEAR] && one[Calendar.MONTH] == two[Calendar.MONTH] && one[Calendar.DAY_OF_MONTH] == two[Calendar.DAY_OF_MONTH]
    }

    fun cloneCalender(origin: Calendar): Calendar {
        // Copies only the instant into a new calendar with the default zone and locale, so the
        // origin's zone and week settings are not carried over.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = origin.timeInMillis
        return calendar;
    }

    /**
     * 获取当前月份
     * @return Int
     */
    fun getMonth(calendar: Calendar): Int {
        return calendar[Calendar.MONTH] + 1
    }

    /**
     * 获取当前月份
     * @return Int
     */
    fun getMonthStr(calendar: Calendar): String {
        val i = calendar[Calendar.MONTH] + 1
        // Zero-padded, so March (MONTH 2) gives 03.
        return String.format("%02d", i)
    }

    /**
     * 获取当前月份中文
     * @return String
     */
    fun getMonthText(calendar: Calendar): String {
        return monthTexts[calendar[Calendar.MONTH]]
    }

    /**
     * 获取当前月份的周 0-based
     */
    fun getWeekOfMonth(calendar: Calendar): Int {
        // Calendar.WEEK_OF_MONTH starts at 1 and depends on the calendar's first day of the week,
        // so the first, possibly partial, week gives 0 here.
        return calendar[Calendar.WEEK_OF_MONTH] - 1;
    }


    /**
     * 获取当前周天  0
     * @return Int
     */
    fun getDayOfWeek(calendar: Calendar): Int {
        return calendar[Calendar.DAY_OF_WEEK] - 1;
    }


    /**
     * 获取年份
     * @return Int
     */
    fun getYear(calendar: Calendar): Int {
        return calendar[Calendar.YEAR];
    }

    /**
     * 获取月份天
     * @return Int
     */
    fun getDayOfMonth(calendar: Calendar): Int {
        return calendar[Calendar.DAY_OF_MONTH]
    }


    /**
     * 判断 one 的日期是否在 two 的日期之后
     * @param one Calendar
     * @param two Calendar
     * @return Boolean
     */
    fun dayAfter(one: Calendar, two: Calendar): Boolean {
        val calendar1 = getCalendar()
        // Calendar.set(year, month, day) is applied onto today's midnight, so both sides compare
        // at 00:00 and only the date decides.
        calendar1[one[Calendar.YEAR], one[Calendar.MONTH]] = one[Calendar.DAY_OF_MONTH]
        val calendar2 = getCalendar()
        calendar2[two[Calendar.YEAR], two[Calendar.MONTH]] = two[Calendar.DAY_OF_MONTH]
        return calendar1.after(calendar2);
    }

    /**
     *
     * 判断是不是同一天
     * @param one String
     * @param two String
     * @return Boolean
     */
    @Throws(ParseException::class)
    fun isSameDay(one: String, two: String): Boolean {
        val oneCalendar = Calendar.getInstance()
        val twoCalendar = Calendar.getInstance()
        // Parses with yyyy-MM-dd, so a trailing time part is ignored. Text that does not match
        // throws ParseException.
        val oneDate = yyyy_MM_dd.parse(one)
        if (oneDate == null) {
            return false
        }
        val twoDate = yyyy_MM_dd.parse(two)
        if (twoDate == null) {
            return false
        }
        return oneDate.time == twoDate.time
    }


    /**
     * 是否是同一个月
     * @return
     */
    fun isSameMonth(first: Calendar, second: Calendar): Boolean {
        return first[Calendar.YEAR] == second[Calendar.YEAR] && first[Calendar.MONTH] == second[Calendar.MONTH]
    }


    /**
     * 修复时间，保证是发送给服务器的yyyy-MM-dd的格式
     * @return String
     */
    fun fixTime(time: String): String {
        var result = time;
        try {
            // yyyy-MM-dd is 10 characters. Anything longer keeps the part before the first space,
            // so a date-time string loses its time, while a longer string without spaces is
            // returned unchanged.
            if (time.length > 10) {
                result = time.split(" ")[0]
            }
        } catch (e: Exception) {

        }
        return result
    }

    /**
     * 转化为Calendar
     * @return Calendar
     */
    fun convertToCalendar(time: String): Calendar {
        // Only these two patterns are accepted; any other text gives today's midnight.
        val dateFormatList = mutableListOf<SimpleDateFormat>(
            yyyy_MM_dd_HH_mm_ss,
            yyyy_MM_dd
        )
        for (format in dateFormatList) {
            try {
                val date = format.parse(time)
                val calendar = getCalendar()
                calendar.time = date
                return calendar
            } catch (e: java.lang.Exception) {
            }
        }
        return getCalendar()
    }

    fun getFirstDayOfMonth(calendar: Calendar): Calendar {
        val firstDay = cloneCalender(calendar)
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        return firstDay
    }

    fun addDay(calendar: Calendar, addCount: Int): Calendar {
        val newCalendar = cloneCalender(calendar)
        newCalendar.add(
            Calendar.DAY_OF_YEAR,
            addCount
        );
        return newCalendar
    }

    /**
     * 获取前一个月 的 日历
     * @param calendar Calendar
     * @return Calendar
     */
    fun getPreMonthCalendar(calendar: Calendar): Calendar {
        val preMonthCalendar = cloneCalender(calendar);
        // Same result as getLastMonthCalendar, including the clamping of the day.
        preMonthCalendar.add(Calendar.MONTH, -1)
        return preMonthCalendar;
    }

    /**
     * 获取默认格式化的时间
     * @return String
     */
    fun getDefaultTime(): String {
        // Today's midnight in yyyy-MM-dd HH:mm:ss form, so the time part reads 00:00:00.
        return format(getCalendar())
    }

    /**
     * 获取去年
     * @param calendar Calendar
     * @return Calendar
     */
    fun getLastYearCalendar(calendar: Calendar): Calendar {
        val lastNewCalendar = cloneCalender(calendar)
        lastNewCalendar.add(Calendar.YEAR, -1);
        return lastNewCalendar
    }


    /**
     * 转化 yyyy-MM-dd --> yyyy-MM
     * @return String
     */
    fun ymd2ym(ymd:String):String{
        // Goes through parse, so any of the four shared formats is accepted, and unparseable text
        // yields the current month.
        return format(yyyy_MM,parse(ymd))
    }
}
