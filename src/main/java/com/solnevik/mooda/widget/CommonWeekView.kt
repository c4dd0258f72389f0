/*
 * Shows a row of seven equal-width weekday labels. The order is Monday-first after XML inflation,
 * or either order through populateWeekdays. Each label is a white HanTextView at the current text
 * size, so that size must be set before the labels are built.
 */
package com.solnevik.mooda.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import me.simple.ktx.dp2px

class CommonWeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val sundayFirstWeekdays = listOf("日", "一", "二", "三", "四", "五", "六")
    private val mondayFirstWeekdays = listOf("一", "二", "三", "四", "五", "六", "日")

    //控制文字尺寸
    private var weekTextSize = resources.dp2px(18f)

    /**
     * The setter only stores the size; existing labels keep their old size until populateWeekdays
     * runs again.
     */
    var textSize: Float
        get() = weekTextSize
        set(value) {
            weekTextSize = value
        }

    init {
        orientation = HORIZONTAL
        // Seven labels of weight 1 each fill the row evenly.
        weightSum = 7f
    }

    fun populateWeekdays(mondayFirst: Boolean) {
        val days = if (mondayFirst) mondayFirstWeekdays else sundayFirstWeekdays
        // The in-layout remove and add calls skip a layout pass per child; the single
        // requestLayout at the end covers all seven.
        removeAllViewsInLayout()
        days.forEachIndexed { index, dayString ->
            val textView = HanTextView(context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@CommonWeekView.textSize)
                setTextColor(Color.WHITE)
                text = dayString
            }
            val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }
            addViewInLayout(textView, index, layoutParams, true)
        }
        requestLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs only when the view is inflated from XML; a view built in code shows no labels until
        // populateWeekdays is called.
        populateWeekdays(true)
    }
}
