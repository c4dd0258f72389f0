/*
 * Converts between date strings, epoch milliseconds and display pieces such as day of month,
 * year-month text and Chinese weekday labels, using SimpleDateFormat instances shared in the
 * companion object. getDayInMonth(String) and getYearMonth expect full date-time text, while
 * getY_m, getDayInWeek and ymd2ym expect plain year-month-day text. getEndDayOfMonth uses
 * isLeapYear and monthHas31Day to count a month's days and stops at today for the current month.
 */
package com.solnevik.mooda.utils

import com.blankj.utilcode.util.TimeUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimeHelper {
    companion object {
        /**
         * Shared by getDayInMonth(String) and getYearMonth, so their input must carry a date
         * followed by a time in this pattern.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA)
        val sdf_yyyy_MM_dd = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val sdf_yyyy_MM = SimpleDateFormat("yyyy-MM", Locale.CHINA)
        val sdf_hh_mm = SimpleDateFormat("HH:mm", Locale.CHINA)
        /**
         * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday
         * (7) to index 6.
         */
        val chinaWeeks = listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")


        //按照月中的天来区分日期 +---+ 1 |5月| 10日+---+
        fun getDayInMonth(time: String): String {
            // Only the day-of-month field is read, in the default time zone, so a date on the 10th
            // yields "10".
            val date = sdf.parse(time)
            val cal = Calendar.getInstance()
            cal.time = date
            return cal.get(Calendar.DATE).toString()
        }

        //按照月中的天来区分日期 +---+ 1 |5月| 10日+---+
        fun getDayInMonth(time: Long): String {
            val date = TimeUtils.millis2Date(time)
            val cal = Calendar.getInstance()
            cal.time = date
            return cal.get(Calendar.DATE).toString()
        }

        //获取 某年某月
        fun getYearMonth(time: String): String {
            val date = sdf.parse(time)
            val cal = Calendar.getInstance()
            cal.time = date
            val year = cal.get(Calendar.YEAR)
            // Calendar months are zero-based, so May (4) becomes 5; the result joins year and
            // month with the localized year and month suffixes.
            val month = cal.get(Calendar.MONTH) + 1
            val context = App.get().applicationContext

            return "$year${context.getString(R.string.str_year)}$month${context.getString(R.string.str_month)}"
        }

        //获取 某年某月
        fun getY_m(time: String): String {
            try {
                val date = sdf_yyyy_MM_dd.parse(time)
                val cal = Calendar.getInstance()
                return sdf_yyyy_MM.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                return time
            }
        }

        //获取 周几
        fun getDayInWeek(ymd: String): String {
            try {
                val date = sdf_yyyy_MM_dd.parse(ymd)
                val cal = Calendar.getInstance()
                cal.time = date
                // Parse failures fall to the catch below, which returns the input text itself.
                val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1
                return chinaWeeks[dayOfWeek]

            } catch (e: Exception) {
                e.printStackTrace()
                return ymd
            }
        }

        /**
         * Month 4 gives 30 and month 1 gives 31; month 2 gives 29 when the year divides by 4, else
         * 28.
         */
        fun getEndDayOfMonth(year: Int, month: Int): Int {
            val cal = Calendar.getInstance()
            var endDay = when (month) {
                2 -> {
                    if (isLeapYear(year)) 29
                    else 28
                }
                else -> {
                    if (monthHas31Day(month)) 31
                    else 30
                }
            }
            // For the current year and month the count is cut to today's day of month, so on the
            // 12th it returns 12.
            if (year == cal.get(Calendar.YEAR) && month == cal.get(Calendar.MONTH) + 1) endDay =
                cal.get(Calendar.DATE)
            return endDay
        }

        fun isLeapYear(year: Int): Boolean {
            return year % 4 == 0
        }

        fun monthHas31Day(month: Int): Boolean {
            return month in listOf(1, 3, 5, 7, 8, 10, 12)
        }


        /**
         * Re-formats yyyy-MM-dd text as yyyy-MM through TimeUtils.
         */
        fun ymd2ym(ymd: String): String {
            val ymd =
                TimeUtils.date2String(TimeUtils.string2Date(ymd, sdf_yyyy_MM_dd), sdf_yyyy_MM)
            return ymd
        }

        /**
         * 将日期字符串转化成时间戳
         * @param format 日期格式
         */
        fun dateString2TimeStamp(dateSting: String, format: String): Long {
            val s = SimpleDateFormat(format, Locale.CHINA)
            val date = s.parse(dateSting)
            // Returns epoch milliseconds of the parsed date, or 0 when parse yields null.
            return date?.time ?: 0L
        }


    }

}
