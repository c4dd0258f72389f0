/*
 * Fills a MonthView with one month of days: the list is built on the IO dispatcher, stored in
 * dayBeans, cut into seven-day weeks and handed to the matching MonthLineView children. Selection
 * follows CalendarActivity.selectedDay, and onSuccess runs after layout is requested.
 */
package com.solnevik.mooda.widget.calendar

import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.beans.event.DayViewClickEvent
import me.simple.ktx.gone
import me.simple.ktx.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import kotlin.math.ceil

internal class SetCalendarBlock(
    private val monthView: MonthView,
    private val onSuccess: () -> Unit,
    private val calendar: Calendar
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val startTime = System.currentTimeMillis()
        // Only the list building leaves the caller's context; the view updates below run after
        // withContext returns.
        val dayInfoList: List<DayBean> = withContext(Dispatchers.IO) {
            com.solnevik.mooda.widget.calendar.dayInfoList(calendar) //得到每月的每日的List
        }
        monthView.dayBeans.clear()
        monthView.dayBeans.addAll(dayInfoList)
        val millis = System.currentTimeMillis() - startTime
        val msg = "renderTime -- 解析一个月的DayInfo消耗的时间 == $millis"
        // one line per week
        val lineCount: Int = ceil(dayInfoList.size.toDouble() / 7).toInt()
        monthView.lineCount = lineCount
        for (i in 0 until lineCount) {
            val line: List<DayBean> = dayInfoList.subList(i * 7, i * 7 + 7)
            val retVal: DayBean? = CalendarActivity.selectedDay //判断是否选中日期
            line.forEach {
                // With a stored selection, each day's flag is reset to match it by date; without
                // one, days already flagged are posted again as click events.
                if (retVal != null) {
                    it.isSelected = it.yyyyMMdd == retVal.yyyyMMdd
                } else if (it.isSelected) {
                    EventBus.getDefault().post(DayViewClickEvent(it))
                }
            }
            val monthLineView: MonthLineView = monthView.getChildAt(i) as MonthLineView
            monthLineView.setData(line)
        }
        // Child 5 is the sixth week row, shown only for six-line months.
        if (monthView.lineCount > 5) {
            monthView.getChildAt(5).visible()
        } else {
            monthView.getChildAt(5).gone()
        }
        monthView.requestLayout()
        onSuccess()
    }
}
