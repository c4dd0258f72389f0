package app.ads

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val SHORT_WEEKDAYS = listOf(
    "周日",
    "周一",
    "周二",
    "周三",
    "周四",
    "周五",
    "周六"
)

val LONG_WEEKDAYS = listOf(
    "星期天",
    "星期一",
    "星期二",
    "星期三",
    "星期四",
    "星期五",
    "星期六"
)


val MONTH_NAMES = mutableListOf(
    "一月",
    "二月",
    "三月",
    "四月",
    "五月",
    "六月",
    "七月",
    "八月",
    "九月",
    "十月",
    "十一月",
    "十二月"
)

/**
 * These formats are shared by all callers; SimpleDateFormat keeps state while parsing, so use them
 * from one thread at a time. formatCalendar and parseWithFormat hold the format's lock, as the
 * calendar builds its day lists on the IO dispatcher while the main thread reads dates.
 */
val COMPACT_DATE_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
val DATE_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
val MONTH_DAY_FORMAT = SimpleDateFormat("MMdd", Locale.CHINA)
val YEAR_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.CHINA)
val TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.CHINA)
private val TIME_SECONDS_FORMAT = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
val CHINESE_DATE_FORMAT = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
val CHINESE_YEAR_MONTH_FORMAT = SimpleDateFormat("yyyy年MM月", Locale.CHINA)

val PARSE_FORMATS = listOf(DATE_TIME_FORMAT, DATE_FORMAT, COMPACT_DATE_FORMAT, YEAR_MONTH_FORMAT)

/**
 * Computed once when the file loads and never moved forward, so it keeps that day's midnight.
 */
val TODAY_MIDNIGHT_CALENDAR: Calendar = todayMidnight()

/**
 * Current instant in the default zone with the time fields zeroed, e.g. 14:35:10.250 becomes
 * 00:00:00.000.
 */
fun todayMidnight(): Calendar = Calendar.getInstance(TimeZone.getDefault()).apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

fun formatCalendar(df: SimpleDateFormat, calendar: Calendar): String = synchronized(df) { df.format(calendar.time) }

/**
 * Zeroes the time on the passed calendar itself, so the caller's calendar changes too.
 */
fun formatMidnight(calendar: Calendar) = calendar.apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.let { formatCalendar(DATE_TIME_FORMAT, it) }

/**
 * Only the instant is carried over; the result uses the default time zone, not the origin's.
 */
fun copyCalendar(origin: Calendar): Calendar =
    Calendar.getInstance().also {
        it.timeInMillis = origin.timeInMillis
    }

/**
 * Throws when the text does not match; the parsed instant overwrites the midnight start value.
 */
fun parseWithFormat(format: SimpleDateFormat, time: String) = todayMidnight().apply {
    this.time = synchronized(format) { format.parse(time) }
}

/**
 * The longest pattern must come first: parse ignores trailing text, so a date-time string would
 * match the date-only pattern and lose its time. Text that matches none of the formats gives
 * today's midnight.
 */
fun parseWithDefaultFormats(time: String): Calendar {
    listOf(DATE_TIME_FORMAT, DATE_FORMAT, COMPACT_DATE_FORMAT, YEAR_MONTH_FORMAT).forEach {
        try {
            return parseWithFormat(it, time)
        } catch (e: Exception) {
        }
    }
    return todayMidnight()
}

fun parseAnyFormat(formatTime: String): Calendar {
    PARSE_FORMATS.forEach {
        try {
            synchronized(it) { it.parse(formatTime) }?.time?.let {
                return todayMidnight().apply { timeInMillis = it }
            }
        } catch (e: Exception) {
        }
    }
    return todayMidnight()
}

fun getDayOfMonth(calendar: Calendar) = calendar.get(Calendar.DAY_OF_MONTH)
/**
 * Calendar.SUNDAY is 1, so Sunday gives 0 and Saturday gives 6.
 */
fun getSundayWeekIndex(calendar: Calendar) = calendar.get(Calendar.DAY_OF_WEEK) - 1

// Monday is 0, Sunday is 6
fun getMondayWeekIndex(calendar: Calendar): Int {
    // Calendar.MONDAY is 2, so Saturday (7) maps to 5.
    val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
    if (dayOfWeek == Calendar.SUNDAY) return 6
    return dayOfWeek - 2
}

fun todayCalendar() = Calendar.getInstance(TimeZone.getDefault())
fun isSameDay(one: Calendar, two: Calendar) =
    one.get(Calendar.YEAR) == two.get(Calendar.YEAR) &&
            one.get(Calendar.MONTH) == two.get(Calendar.MONTH) &&
            one.get(Calendar.DAY_OF_MONTH) == two.get(Calendar.DAY_OF_MONTH)

fun getYear(calendar: Calendar) = calendar.get(Calendar.YEAR)

/**
 * Counts day-of-year boundaries and ignores the time of day; negative when begin is after end.
 * Example: day 364 of a 365-day year to day 2 of the next year is 365 - 364 + 2 = 3.
 */
fun daysBetween(begin: Calendar, end: Calendar): Int {
    val direction = if (begin.after(end)) {
        -1
    } else {
        1
    }

    val before: Calendar
    val after: Calendar

    if (begin.after(end)) {
        before = end
        after = begin
    } else {
        before = begin
        after = end
    }

    val year1 = before.get(Calendar.YEAR)
    val year2 = after.get(Calendar.YEAR)

    if (year1 != year2) {
        var dayCount = before.getActualMaximum(Calendar.DAY_OF_YEAR) - before.get(Calendar.DAY_OF_YEAR) + after.get(Calendar.DAY_OF_YEAR)
        val tmpCalendar = Calendar.getInstance()
        tmpCalendar.timeInMillis = before.timeInMillis
        if (year2 - year1 == 1) return direction * dayCount // Adjacent years: no full year in between

        // Add the days of every full year in between; dayCount already covers the first and the last year
        for (year in (year1 + 1) until year2) {
            // Gregorian leap rule from 1583 on and every fourth year before that, which matches
            // GregorianCalendar's default cutover.
            val isLeap = if (year > 1582) (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) else year % 4 == 0
            dayCount += if (isLeap) 366 else 365
        }
        return direction * dayCount
    } else {
        return direction * (after.get(Calendar.DAY_OF_YEAR) - before.get(Calendar.DAY_OF_YEAR))
    }

}

//获得begin和end之间相距多少天
fun daysBetweenStrings(begin: String, end: String, format: SimpleDateFormat): Int {
    val beginCalendar = parseWithFormat(format, begin)//起始时间
    val endCalendar = parseWithFormat(format, end)//截止时间
    var betweenDays = daysBetween(beginCalendar, endCalendar)
    return betweenDays
}

/**
 * Works on a copy. Calendar.add clamps the day, so the 31st becomes the last day of a shorter next
 * month.
 */
fun nextMonth(calendar: Calendar) = copyCalendar(calendar).apply {
    add(Calendar.MONTH, 1)
}

fun formatForDisplay(time: String): String {
    var day = parseWithDefaultFormats(time)
    var today = todayCalendar()
    if (isSameDay(today, day)) {
        return formatCalendar(TIME_FORMAT, day)
    }
    return formatCalendar(CHINESE_DATE_FORMAT, day)
}

fun formatYearMonth(ymd: String): String {
    var day = parseWithDefaultFormats(ymd)
    return formatCalendar(YEAR_MONTH_FORMAT, day)
}

fun getMonthValue(calendar: Calendar) = calendar.get(Calendar.MONTH) + 1

/**
 * Strings longer than 10 characters keep only the text before the first space, e.g. "yyyy-MM-dd
 * HH:mm:ss" gives its date part. Shorter strings are returned unchanged.
 */
fun trimToDate(time: String): String {
    var result = time
    try {
        if (result.length > 10) {
            result = result.split(" ")[0]
        }
    } catch (e: Exception) {
    }
    return result
}

const val FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss"

/** Formats with a pattern given as text, e.g. FORMAT_YMDHMS. */
fun date2Str(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

fun date2Str(calendar: Calendar, pattern: String): String = date2Str(calendar.time, pattern)

/**
 * Parses with a pattern given as text; null or text that doesn't match gives the current time.
 */
fun str2Calendar(time: String?, pattern: String): Calendar = Calendar.getInstance().apply {
    try {
        if (time != null) this.time = SimpleDateFormat(pattern, Locale.CHINA).parse(time)!!
    } catch (e: Exception) {
    }
}

/** Never throws: text in none of the default formats gives today's midnight. */
fun str2DateSafe(time: String): Date = parseWithDefaultFormats(time).time

/** True when [other] falls on the day after [current]. */
fun isTomorrow(current: Calendar, other: Calendar): Boolean =
    isSameDay(copyCalendar(current).apply { add(Calendar.DAY_OF_MONTH, 1) }, other)

/**
 * Time left from [from] to [to] as hours, minutes and seconds; hours are not wrapped at 24 and a
 * time already passed gives zeros.
 */
fun countdown(from: Calendar, to: Calendar): IntArray {
    val seconds = ((to.timeInMillis - from.timeInMillis) / 1000).coerceAtLeast(0)
    return intArrayOf((seconds / 3600).toInt(), (seconds % 3600 / 60).toInt(), (seconds % 60).toInt())
}
