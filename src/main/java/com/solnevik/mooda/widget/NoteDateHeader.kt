/*
 * Header layout that shows one date as a year-month line, a day number and a weekday name, plus a
 * title, and can tint all four texts for a selected or unselected state. setDate writes the views
 * and keeps the calendar in currentCalender, which getTimeResult later reads back; setDateByParts
 * parses string parts into a Calendar and passes it to setDate. The header starts out showing the
 * current date in the selected state.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solnevik.mooda.R
import java.util.Calendar

/**
 * This is the XML-inflation constructor and the class has no other, so creating the header in code
 * requires an AttributeSet.
 */
class NoteDateHeader(context: Context, attributes: AttributeSet) :
    ConstraintLayout(context, attributes) {

    val yearLabel: String = context.resources.getString(R.string.year)
    val monthLabel: String = context.resources.getString(R.string.month)
    /**
     * Indexed by DAY_OF_WEEK - 1, so entry 0 is shown for Sunday and the array needs at least
     * seven entries.
     */
    val weekNames: Array<String> = context.resources.getStringArray(R.array.week)
    var currentCalender: Calendar = Calendar.getInstance()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_note_datetime, this, true)
        // Treats the layout's own text colours as the selected look, so an early
        // applySelectedStyle(true) changes nothing.
        isSelected = true
        setDate(currentCalender)
    }

    fun setDateByParts(year: String, month: String, day: String) {
        val calendar = Calendar.getInstance()
        // The month arrives 1-based and is converted to Calendar's 0-based field. The time of day
        // keeps the current time, and non-numeric parts throw NumberFormatException.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day))
        setDate(calendar)
    }

    fun getTimeResult(): String {
        val year = currentCalender.get(Calendar.YEAR)
        val month = currentCalender.get(Calendar.MONTH) + 1
        val day = currentCalender.get(Calendar.DAY_OF_MONTH)
        // Parts are not zero-padded: month 3 and day 5 end in "-3-5", not "-03-05".
        return "$year-$month-$day"
    }

    fun setDate(calendar: Calendar) {
        // Changes only week-numbering rules, not the DAY_OF_WEEK read below, but it does mutate
        // the caller's calendar.
        calendar.firstDayOfWeek = Calendar.MONDAY
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1
        findViewById<TextView>(R.id.tv_yearMonth).text = "$year$yearLabel$month$monthLabel"
        findViewById<TextView>(R.id.tv_day).text = day.toString()
        findViewById<TextView>(R.id.tv_week).text = weekNames[weekIndex]
        Log.d("date-header", "DAY_OF_WEEK--${weekIndex}--${weekNames[weekIndex]}")
        // Stores the caller's object rather than a copy, so later changes to that calendar also
        // change getTimeResult.
        this.currentCalender = calendar
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun applySelectedStyle(selected: Boolean) {
        // Work is skipped only when the header is already selected; deselecting always rewrites
        // the colours.
        if (selected && isSelected) return
        val color = if (selected) Color.parseColor("#32323E") else Color.parseColor("#D6D6D8")
        findViewById<TextView>(R.id.tv_title).setTextColor(color)
        findViewById<TextView>(R.id.tv_yearMonth).setTextColor(color)
        findViewById<TextView>(R.id.tv_day).setTextColor(color)
        findViewById<TextView>(R.id.tv_week).setTextColor(color)
        isSelected = selected
    }
}
