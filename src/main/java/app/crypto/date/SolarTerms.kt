package app.crypto.date

import java.util.Calendar

/**
 * The solar term (节气) that falls on a day, found with the usual 21st-century approximation
 * day = floor(Y * 0.2422 + C) - floor(L), where Y is the year within the century, C the term's
 * constant and L = Y / 4 (for the January and February terms (Y - 1) / 4). Good to a day for
 * 2001-2099; other years have no terms.
 */
class SolarTerms(val index: Int) {

    companion object {
        /** Two terms a month, from 小寒 in January to 冬至 in December. */
        val TERM_NAMES = listOf(
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分",
            "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分",
            "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"
        )

        private val CENTURY_21_C = doubleArrayOf(
            5.4055, 20.12, 3.87, 18.73, 5.63, 20.646,
            4.81, 20.1, 5.52, 21.04, 5.678, 21.37,
            7.108, 22.83, 7.5, 23.13, 7.646, 23.042,
            8.318, 23.438, 7.438, 22.36, 7.18, 21.94
        )

        /** Day of month of term [index] in [year]. */
        private fun termDay(year: Int, index: Int): Int {
            val y = year % 100
            val leapDays = if (index < 4) (y - 1) / 4 else y / 4
            return Math.floor(y * 0.2422 + CENTURY_21_C[index]).toInt() - leapDays
        }

        /** The term on the calendar's day, or null when the day has none. */
        fun fromCalendar(calendar: Calendar): SolarTerms? {
            val year = calendar.get(Calendar.YEAR)
            if (year !in 2001..2099) return null
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            for (index in month * 2..month * 2 + 1) {
                if (termDay(year, index) == day) return SolarTerms(index)
            }
            return null
        }
    }
}
