/*
 * Year, month and day wheels that offer no date after today. Years run from 1950 to the current
 * year, and in the current year the months and days stop at today's. The init block builds the
 * year wheel and calls updateMonths, which calls updateDays. Those first rebuilds add the month
 * and day wheels, so the columns read year, month, day. Selecting a year rebuilds the months and
 * then the days, and selecting a month rebuilds the days.
 */
package com.solnevik.mooda.widget.datepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.contrarywind.view.WheelView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val yearWheel = WheelView(context).apply { styleWheel(this) }
    private val yearList = mutableListOf<String>()
    private val monthWheel = WheelView(context).apply { styleWheel(this) }
    private val monthList = mutableListOf<String>()
    private val dayWheel = WheelView(context).apply { styleWheel(this) }
    private val dayList = mutableListOf<String>()
    /**
     * Months with 31 days. updateDays gives every other month except February 30.
     */
    private val longMonths = listOf(1, 3, 5, 7, 8, 10, 12)

    // 添加当前时间记录
    private val calendar = Calendar.getInstance()
    /**
     * These three values are read once at construction and never refreshed, and they cap every
     * list built later.
     */
    private val currentYear = calendar.get(Calendar.YEAR)
    private val currentMonth = calendar.get(Calendar.MONTH) + 1
    private val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

    init {
        // Year wheel setup
        for (i in 1950..currentYear) {
            yearList.add(i.toString())
        }
        yearWheel.adapter = ArrayWheelAdapter(yearList)
        yearWheel.setOnItemSelectedListener { index ->
            onYearSelected(index) }
        addView(yearWheel, createWeightedParams())
        yearWheel.currentItem = yearList.size - 1
        // Called directly with the last year in the list, which is the current year, so months and
        // days exist before any selection.
        updateMonths(yearList.last().toInt()) // Initialize months for current year
    }

    private fun styleWheel(wheel: WheelView) {
        wheel.setWheelStyle()
    }

    private fun updateMonths(selectedYear: Int) {
        monthList.clear()
        // 如果当前选择的是当前年份，则只显示到当前月份
        val maxMonth = if (selectedYear == currentYear) currentMonth else 12
        for (i in 1..maxMonth) {
            // Zero-pads to two digits, e.g. 3 becomes "03", matching the MM in getTimeStamp's
            // pattern.
            val month = if (i.toString().length == 1) "0$i" else "$i"
            monthList.add(month)
        }
        monthWheel.adapter = ArrayWheelAdapter(monthList)
        monthWheel.setOnItemSelectedListener { index ->
            onMonthSelected(
                index
            )
        }
        // updateMonths runs on every year change, so the month wheel is added only on the first
        // call, after the year wheel.
        if (monthWheel.parent == null) {
            addView(monthWheel, createWeightedParams())
        }
        // 如果是当前年份，默认选择当前月份
        if (currentYear == selectedYear) {
            monthWheel.currentItem = monthList.size - 1
        }
        // The days are rebuilt for whichever month the wheel shows after its list was replaced.
        updateDays(monthList[monthWheel.currentItem].toInt())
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

    @Throws(ParseException::class)
    fun getTimeStamp(): Long {
        // Parses the joined selection as midnight in the default time zone and returns epoch
        // milliseconds, or 0 if parse gives null.
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(
            "${getYear()}-${getMonth()}-${getDay()}"
        )?.time ?: 0
    }

    private fun updateDays(selectedMonth: Int) {
        // Shadows the field with the selected year. The real current year is read below as
        // this.currentYear.
        val currentYear = yearList[yearWheel.currentItem].toInt()
        dayList.clear()

        val maxDay = when (selectedMonth) {
            // A leap year here is any year divisible by 4, e.g. 2024 gives 29 and 2023 gives 28.
            2 -> if (currentYear % 4 == 0) 29 else 28
            in longMonths -> 31
            else -> 30
        }

        // 如果选择的是当前年月，则只显示到当前日期
        val days = if (currentYear == this.currentYear && selectedMonth == currentMonth) {
            currentDay
        } else {
            maxDay
        }

        for (i in 1..days) {
            val day = if (i.toString().length == 1) "0$i" else "$i"
            dayList.add(day)
        }

        dayWheel.adapter = ArrayWheelAdapter(dayList)
        if (dayWheel.parent == null) {
            addView(dayWheel, createWeightedParams())
        }
        // 如果是当前月份，默认选择最后一天
        if (currentMonth == selectedMonth) {
            dayWheel.currentItem = dayList.size - 1
        }
    }

    private fun onYearSelected(index: Int) {
        val selectedYear = yearList[index].toInt()
        updateMonths(selectedYear)
    }

    private fun onMonthSelected(index: Int) {
        val selectedMonth = monthList[index].toInt()
        updateDays(selectedMonth)
    }

    private fun createWeightedParams(): LayoutParams {
        return LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
        }
    }
}
