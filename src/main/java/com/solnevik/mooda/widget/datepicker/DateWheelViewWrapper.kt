/*
 * Year, month and day wheels that start on today's date and report every year, month or day
 * selection to an optional callback. Each constructor seeds currentYear, currentMonth and
 * currentDay from a Calendar and then calls initWheels, which builds the year and month wheels and
 * leaves the day wheel to updateDays. Month and day selections write currentMonth and currentDay.
 * updateDays sizes the day list from currentMonth and clamps currentDay into it.
 * setCurrentCalender moves all three wheels to a given date, and getCalendar turns the selection
 * back into a Calendar.
 */
package com.solnevik.mooda.widget.datepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.contrarywind.view.WheelView
import app.ads.todayMidnight
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import java.util.Calendar

open class DateWheelViewWrapper : LinearLayout {

    private val yearWheel = WheelView(context).apply { styleWheel(this) }
    private val yearList = mutableListOf<String>()
    private val monthWheel = WheelView(context).apply { styleWheel(this) }
    private val monthList = mutableListOf<String>()
    private val dayWheel = WheelView(context).apply { styleWheel(this) }
    private val dayList = mutableListOf<String>()
    private val longMonths = listOf(1, 3, 5, 7, 8, 10, 12)
    /**
     * Only its year is read, as the last entry of the year wheel.
     */
    private val maxCalendar = Calendar.getInstance()

    private var currentYear: Int = 0
    private var currentMonth: Int = 0
    private var currentDay: Int = 0

    private var currentCalendar = Calendar.getInstance()
    /**
     * Null until setOnDateSelected is called. Every invoke uses a safe call, so no callback is
     * needed.
     */
    private var dateSelectedListener: ((year: String, month: String, day: String) -> Unit)? = null

    fun setOnDateSelected(callback: ((year: String, month: String, day: String) -> Unit)) {
        dateSelectedListener = callback
    }

    constructor(context: Context) : super(context) {
        currentYear = currentCalendar.get(Calendar.YEAR)
        currentMonth = currentCalendar.get(Calendar.MONTH) + 1
        currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)
        // Calendar months are zero-based and lenient by default, so month 12 rolls over to January
        // 2101 and the year wheel ends at 2101.
        maxCalendar.set(2100, 12, 30)
        initWheels()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        currentYear = currentCalendar.get(Calendar.YEAR)
        currentMonth = currentCalendar.get(Calendar.MONTH) + 1
        currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)
        maxCalendar.set(2100, 12, 30)
        initWheels()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        currentYear = currentCalendar.get(Calendar.YEAR)
        currentMonth = currentCalendar.get(Calendar.MONTH) + 1
        currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)
        maxCalendar.set(2100, 12, 30)
        initWheels()
    }

    fun styleWheel(wheel: WheelView) {
        wheel.setWheelStyle()
    }

    private fun initWheels() {
        // Year wheel setup
        val maxYear = maxCalendar.get(Calendar.YEAR)
        for (i in 1950..maxYear) {
            yearList.add(i.toString())
        }
        yearWheel.adapter = ArrayWheelAdapter(yearList)
        // A year change rebuilds the day list for the new year, then reports the date.
        yearWheel.setOnItemSelectedListener { index ->
            updateDays()
            // The index is unused. The callback reads all three wheels after updateDays has
            // rebuilt the days for the new year.
            notifyDateSelected(index)
        }
        addView(yearWheel, createWeightedParams())
        yearWheel.currentItem = yearList.indexOf(currentYear.toString())

        // Month wheel setup
        monthList.clear()
        for (i in 1..12) {
            monthList.add(padTwoDigits(i.toString()))
        }
        monthWheel.adapter = ArrayWheelAdapter(monthList)
        monthWheel.setOnItemSelectedListener { index ->
            onMonthSelected(
                index
            )
        }
        if (monthWheel.parent == null) {
            addView(monthWheel, createWeightedParams())
        }
        // E.g. month 3 is padded to "03" and found at index 2.
        monthWheel.currentItem = monthList.indexOf(padTwoDigits(currentMonth.toString()))
        // Must run after the year and month are positioned, since updateDays reads the year wheel
        // and currentMonth.
        updateDays()
    }

    fun getYear(): String {
        return yearList[yearWheel.currentItem]
    }

    fun getMonth(): String {
        return monthList[monthWheel.currentItem]
    }

    fun getDay(): String {
        return dayList[dayWheel.currentItem]
    }

    fun getDateString(): String {
        return "${getYear()}-${getMonth()}-${getDay()}"
    }

    /**
     * 设置当前选中的日期
     */
    fun setCurrentCalender(calendar: Calendar) {
        currentCalendar = calendar
        currentYear = calendar.get(Calendar.YEAR)
        currentMonth = currentCalendar.get(Calendar.MONTH) + 1
        currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)
        // Year and month are positioned first. The day list is then rebuilt for them by
        // updateDays, which also positions the day.
        yearWheel.currentItem = yearList.indexOf(currentYear.toString())
        monthWheel.currentItem = monthList.indexOf(padTwoDigits(currentMonth.toString()))
        updateDays()
        // The month listener set in initWheels is non-null here. The library's
        // OnItemSelectedRunnable is posted to call it 200 ms later with the month wheel's current
        // item, which rebuilds the days and fires the date callback.
        if (monthWheel.onItemSelectedListener != null) {
            monthWheel.postDelayed(com.contrarywind.timer.OnItemSelectedRunnable(monthWheel), 200)
        }
    }

    fun getCalendar(): Calendar {
        val year = getYear().toInt()
        val month = getMonth().toInt()
        val day = getDay().toInt()
        val calendar = todayMidnight()
        // Wheel months are 1-based and Calendar's are zero-based, so "03" becomes 2, March.
        calendar.set(year, month - 1, day, 0, 0, 0)
        return calendar
    }

    private fun updateDays() {
        val currentYear = yearList[yearWheel.currentItem].toInt()
        dayList.clear()

        // Keyed on the currentMonth field rather than the month wheel, so callers set currentMonth
        // before calling this.
        val maxDay = when (currentMonth) {
            // Full Gregorian rule: 2024 and 2000 give 29, while 2100 and 2023 give 28.
            2 -> if ((currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0) 29 else 28
            in longMonths -> 31
            else -> 30
        }

        for (i in 1..maxDay) {
            dayList.add(padTwoDigits(i.toString()))
        }

        dayWheel.adapter = ArrayWheelAdapter(dayList)
        dayWheel.setOnItemSelectedListener { index ->
            onDaySelected(
                index
            )
        }
        if (dayWheel.parent == null) {
            addView(dayWheel, createWeightedParams())
        }
        // Keeps the remembered day inside the new month, e.g. 31 becomes 30 for April. The clamped
        // value is stored, so moving on to a 31-day month then keeps 30.
        currentDay = minOf(currentDay, maxDay)
        dayWheel.currentItem = dayList.indexOf(padTwoDigits(currentDay.toString()))
    }

    private fun notifyDateSelected(index: Int) {
        dateSelectedListener?.invoke(getYear(), getMonth(), getDay())
    }

    private fun onDaySelected(index: Int) {
        // Stored so that a later rebuild of the day list keeps this day selected when it fits.
        currentDay = dayList[index].toInt()
        dateSelectedListener?.invoke(getYear(), getMonth(), getDay())
    }

    private fun onMonthSelected(index: Int) {
        // Written before updateDays, which reads it, e.g. "04" becomes 4.
        currentMonth = monthList[index].toInt()
        updateDays()
        dateSelectedListener?.invoke(getYear(), getMonth(), getDay())
    }

    private fun createWeightedParams(): LayoutParams {
        return LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
        }
    }

    /**
     * Pads a one-character number, so "7" becomes "07", while "12" is returned unchanged.
     */
    private fun padTwoDigits(number: String): String {
        return if (number.length == 1) {
            "0$number"
        } else {
            number
        }
    }
}
