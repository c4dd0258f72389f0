/*
 * Lays out three PickerRecyclerView columns for year, month and day in a centered horizontal row.
 * The init block fills the year column with 1980 to 2020 and the month column with 1 to 12, then
 * scrolls both to fixed starting positions.
 */
package com.solnevik.mooda.widget.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.solnevik.mooda.widget.PickerRecyclerView

open class DatePickerView : LinearLayout {
    val yearPicker = PickerRecyclerView(context)
    val monthPicker = PickerRecyclerView(context)
    val dayPicker = PickerRecyclerView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        addView(yearPicker)
        addView(monthPicker)
        addView(dayPicker)

        yearPicker.populateRange(1980,2020)
        monthPicker.populateRange(1, 12)
        // No range is set on the day column before this listener runs. Every month selection sets
        // it to 1 through 31, ignoring item and position.
        monthPicker.setOnSelectListener { item, position -> dayPicker.populateRange(1, 31)}

        yearPicker.scrollToPosition(28)
        monthPicker.scrollToPosition(3)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {}
}
