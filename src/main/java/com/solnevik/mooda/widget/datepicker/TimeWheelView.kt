/*
 * Builds a two-column hour and minute picker from wheel views and reads the chosen time back as
 * zero-padded text. The init block fills both label lists, hands each list to its wheel through an
 * ArrayWheelAdapter, and lays the wheels side by side at equal weight. The getters then map each
 * wheel's currentItem index into the matching list.
 */
package com.solnevik.mooda.widget.datepicker

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import me.simple.ktx.dp
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.contrarywind.view.WheelView.DividerType

class TimeWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val hourWheel = createWheelView()
    val minuteWheel = createWheelView()

    val hours: MutableList<String>
    val minutes: MutableList<String>

    init {
        orientation = HORIZONTAL

        // Holds 24 labels, "00" to "23". A wheel index equals the hour, so index 7 reads "07".
        hours = ArrayList()
        for (i in 0..23) {
            hours.add(String.format("%02d", i))
        }

        hourWheel.adapter = ArrayWheelAdapter(hours)


        // Holds 60 labels, "00" to "59", indexed the same way as the hours.
        minutes = ArrayList()
        for (i in 0..59) {
            minutes.add(String.format("%02d", i))
        }
        minuteWheel.adapter = ArrayWheelAdapter(minutes)

        // Zero width with weight 1 splits the row evenly between the two wheels.
        var lp = LayoutParams(0, LayoutParams.MATCH_PARENT)
        lp.weight = 1F
        // With true, addViewInLayout skips a layout request per child; the single requestLayout
        // below covers both.
        addViewInLayout(hourWheel, 0, lp, true)

        lp = LayoutParams(0, LayoutParams.MATCH_PARENT)
        lp.weight = 1F
        addViewInLayout(minuteWheel, 1, lp, true)

        requestLayout()
    }

    /**
     * Gives each wheel the same look: five visible rows, bold size-20 text and full-width
     * dividers. Cyclic is off, so scrolling stops at the first and last label.
     */
    fun createWheelView(): WheelView {
        val wheelView = WheelView(context)
        wheelView.isAlphaGradient = true
        wheelView.setItemsVisibleCount(5)
        wheelView.isCyclic = false
        wheelView.typeface = Typeface.DEFAULT_BOLD
        wheelView.setTextColorCenter(Color.parseColor("#FF32323E"))
        wheelView.setTextColorOut(Color.parseColor("#FF32323E"))
        wheelView.textSize = 20f
        wheelView.setDividerColor(Color.parseColor("#FFF6F3EF"))
        wheelView.dividerWidth = 1.dp
        wheelView.setLineSpacingMultiplier(3f)
        wheelView.dividerType = DividerType.FILL
        return wheelView
    }

    /** Selected hour label, zero-padded ("07"). */
    val hour: String get() = hours[hourWheel.currentItem]

    /** Selected minute label, zero-padded ("05"). */
    val minute: String get() = minutes[minuteWheel.currentItem]

    /**
     * Joins the two selected labels with a colon, so hour index 7 and minute index 5 give "07:05".
     */
    fun getTime(): String {
        val timeStr1 = hours[hourWheel.currentItem]
        val timeStr2 = minutes[minuteWheel.currentItem]

        return String.format("$timeStr1:$timeStr2", timeStr1, timeStr2)
    }
}
