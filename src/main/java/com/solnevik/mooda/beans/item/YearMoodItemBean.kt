/*
 * Builds a three-level tree for a yearly mood view: a year holds month beans, each month holds day
 * beans, and each day may carry one diary. The lists start empty and callers fill them.
 */
package com.solnevik.mooda.beans.item

import com.solnevik.mooda.beans.db.DiaryEntity
import java.util.ArrayList
import java.util.Calendar
import app.ads.MONTH_NAMES
import app.ads.getDayOfMonth
import app.ads.getYear

/**
 * 年度心情分布item bean
 */
data class YearMoodItemBean(
    val yearCalendar: Calendar
) {

    /**
     * Computed once at construction, so later changes to the mutable yearCalendar do not update
     * this string.
     */
    val yearStr = getYear(yearCalendar).toString()

    val monthItemBeanList: MutableList<MonthItemBean> = ArrayList()


    data class MonthItemBean(
        val monthCalendar: Calendar
    ) {
        // Calendar.MONTH is zero-based, so January reads MONTH_NAMES[0].
        val monthStr = MONTH_NAMES[monthCalendar[Calendar.MONTH]]

        val dayItemBeanList: MutableList<DayItemBean> = ArrayList()

        data class DayItemBean(
            val dayCalendar: Calendar? = null
        ) {

            /**
             * null 代表占位
             */
            var dayOfMonth = dayCalendar?.run {
                getDayOfMonth(this).toString()
            } ?: ""

            // Stays null until a caller assigns a diary for this day.
            var diary: DiaryEntity? = null


        }

    }

}
