/*
 * Year and month wheels with years 1950 to 2099 and months 01 to 12, independent of each other.
 * The init block adds the year wheel and then the month wheel, so year is the left column. It
 * posts the moves to the current year and month instead of setting them directly. The getters
 * return the selected strings, and getCalendar turns them into the first day of that month.
 */
package com.solnevik.mooda.widget.datepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.contrarywind.view.WheelView
import app.ads.todayMidnight
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import java.util.Calendar

class YMWheelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val yearWheel = WheelView(context).apply { setWheelStyle() }
    private val yearList = mutableListOf<String>()
    private val monthWheel = WheelView(context).apply { setWheelStyle() }
    private val monthList = mutableListOf<String>()

    // 添加当前时间记录
    private val currentCalendar = Calendar.getInstance()
    /**
     * Read once at construction and used only by the posted scrolls.
     */
    private val currentYear = currentCalendar.get(Calendar.YEAR)
    private val currentMonth = currentCalendar.get(Calendar.MONTH) + 1

    init {
        populateYears()
        scheduleYearScroll()

        populateMonths()
        scheduleMonthScroll()
    }

    private fun populateMonths() {
        monthList.clear()
        for (i in 1..12) {
            val month = if (i.toString().length == 1) "0$i" else "$i"
            monthList.add(month)
        }
        monthWheel.adapter = ArrayWheelAdapter(monthList)
        if (monthWheel.parent == null) {
            val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            layoutParams.weight = 1f
            addView(monthWheel, layoutParams)
        }
    }

    private fun populateYears() {
        // Year wheel setup
        for (i in 1950..2099) {
            yearList.add(i.toString())
        }
        yearWheel.adapter = ArrayWheelAdapter(yearList)
        yearWheel.setOnItemSelectedListener { index ->
            onYearSelected(index) }
        val layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1f
        addView(yearWheel, layoutParams)
    }

    private fun scheduleYearScroll() {
        // post queues the scroll on the view's message queue, so it runs after the init block
        // returns, on the UI thread.
        post { scrollToCurrentYear() }
    }

    private fun scheduleMonthScroll() {
        post { scrollToCurrentMonth() }
    }

    fun getYear(): String {
        return yearList[yearWheel.currentItem]
    }

    fun getMonth(): String {
        return monthList[monthWheel.currentItem]
    }

    fun getYM(): String {
        return "${getYear()}-${getMonth()}"
    }

    fun getCalendar(): Calendar {
        val calendar = todayMidnight()
        val year = getYear().toInt()
        // Wheel months are 1-based and Calendar's are zero-based, so "03" gives 2. With the day
        // set to 1, the result is March 1 of the chosen year.
        val month = getMonth().toInt() - 1
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar
    }

    private fun onYearSelected(index: Int) {

    }

    private fun scrollToCurrentYear() {
        val index = yearList.indexOf(currentYear.toString())
        // If the current year lies outside 1950 to 2099, the year wheel is left as it is.
        if (index == -1) return
        yearWheel.currentItem = index
    }

    private fun scrollToCurrentMonth() {
        // Zero-pads to match the month list, e.g. 7 becomes "07".
        val month = if (currentMonth.toString().length == 1) "0$currentMonth" else "$currentMonth"
        val index = monthList.indexOf(month)
        if (index == -1) return
        monthWheel.currentItem = index
    }
}
