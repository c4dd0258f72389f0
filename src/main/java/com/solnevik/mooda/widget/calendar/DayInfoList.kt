/*
 * Builds the day cells for one month's grid in date order: the tail of the previous month, every
 * day of the month, then days of the next month until the list holds five or six full weeks. One
 * calendar copy steps backwards for the leading cells. A second copy starts at day 1, advances one
 * day per in-month cell, and carries on into the trailing cells. In-month cells also get the
 * logged-in user's diary and notes for that date.
 */
package com.solnevik.mooda.widget.calendar

import app.ads.COMPACT_DATE_FORMAT
import app.ads.DATE_FORMAT
import app.ads.FaceHelper
import app.ads.TODAY_MIDNIGHT_CALENDAR
import app.ads.copyCalendar
import app.ads.formatCalendar
import app.ads.isSameDay

import app.config.AppConfig
import app.repo.DiaryRepo

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.beans.db.LocalRepo

import java.util.Calendar

/**
 * Only the year and month of calendar matter, because the working copies are reset to day 1.
 */
fun dayInfoList(calendar: Calendar): List<DayBean> {
    val calendarMonthStart = copyCalendar(calendar).apply {
        set(Calendar.DAY_OF_MONTH, 1)
    }

    val dayBeans = mutableListOf<DayBean>()

    // 本月有多少天
    val monthDays = calendarMonthStart.getActualMaximum(Calendar.DAY_OF_MONTH)

    //星期几
    val dayOfWeek = copyCalendar(calendar).apply {
        set(Calendar.DAY_OF_MONTH, 1)
    }.run {
        //一周的第几天 - 1
        val dayOfWeek = get(Calendar.DAY_OF_WEEK) - 1
        // DAY_OF_WEEK minus one gives 0 for Sunday through 6 for Saturday. With Monday first,
        // Sunday is remapped to 6 and Monday to 0. For example, a month starting on Wednesday
        // gives 3 leading cells Sunday-first and 2 Monday-first.
        if (AppConfig.isWeekFirstDayMonday) {
            //兼容为周日的情况
            val result = if (dayOfWeek == 0) 7 else dayOfWeek
            //需要减去周日
            result - 1
        } else {
            dayOfWeek
        }
    }

    // 星期几 开始
    val temp = copyCalendar(calendarMonthStart).apply {
        set(Calendar.DAY_OF_MONTH, 1)
    }
    if (dayOfWeek > 0) {
        // Each step moves temp back one day and inserts the cell at index 0, so the leading cells
        // end up oldest first; an offset of 2 yields the last two days of the previous month.
        repeat(dayOfWeek) {
            temp.add(Calendar.DAY_OF_YEAR, -1)
            val monthDirBean = DayBean(
                temp.get(Calendar.DAY_OF_MONTH)
            ).apply {
                inMonth = false
                this.calendar = copyCalendar(temp)
                yyyyMMdd = formatCalendar(COMPACT_DATE_FORMAT, temp)
            }
            dayBeans.add(0, monthDirBean)
        }
    }

    // 月份
    repeat(monthDays) {
        val dayBean = DayBean(
            calendarMonthStart.get(Calendar.DAY_OF_MONTH)
        ).apply {
            this.inMonth = true
            // Today's cell starts out selected. Every other cell starts unselected.
            toDay = isSameDay(TODAY_MIDNIGHT_CALENDAR, calendarMonthStart)
            isSelected = toDay
            calendarMonthStart.let {
                this.calendar = copyCalendar(it)
                yyyyMMdd = formatCalendar(COMPACT_DATE_FORMAT, it)
                // Diary and note data are loaded only for a logged-in user; otherwise in-month
                // cells carry just their date fields.
                if (App.instance.isLoggedIn) {
                    val userId = App.instance.user!!.id
                    val userIdText = App.instance.user!!.id.toString()
                    val date = formatCalendar(DATE_FORMAT, it)
                    val diary = DiaryRepo.getByDay(userId, it)
                    this@apply.diary = diary

                    // A stored diary whose face extra data is null or empty gets it filled in
                    // before the cell uses it.
                    if (diary != null && diary.faceExtraData.isNullOrEmpty()) {
                        //更新 facelist
                        FaceHelper.updateFaceExtraData(diary)
                    }

                    noteList = LocalRepo.getNoteListByTime(userIdText, date)
                }

            }
        }
        // Advancing after each cell leaves calendarMonthStart on day 1 of the next month once the
        // loop ends, which is where the trailing cells begin.
        calendarMonthStart.add(Calendar.DAY_OF_YEAR, 1)
        dayBeans.add(dayBean)
    }

    //月末补齐
    val needAddItemCount =
        if (dayBeans.size > (7 * 5)) {
            (7 * 6) - dayBeans.size
        } else {
            (7 * 5) - dayBeans.size
        }
    // Grids of up to 35 cells are padded to 35, larger ones to 42. A 31-day month with offset 6
    // has 37 cells and gets 5 trailing days. A 28-day month with offset 0 gets 7.
    repeat(needAddItemCount) {
        val monthDirBean = DayBean(
            calendarMonthStart.get(Calendar.DAY_OF_MONTH)
        ).apply {
            inMonth = false
            this.calendar = copyCalendar(calendarMonthStart)
            yyyyMMdd = formatCalendar(COMPACT_DATE_FORMAT, calendarMonthStart)
        }

        calendarMonthStart.add(Calendar.DAY_OF_YEAR, 1)
        dayBeans.add(monthDirBean)
    }
    return dayBeans
}
