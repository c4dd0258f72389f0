/*
 * Shows a row of seven weekday labels in equal widths. The order depends on whether AppConfig
 * starts weeks on Monday. The labels are built after XML inflation, and addWeekLabels can be
 * called again to redraw the row after that setting changes.
 */
package com.solnevik.mooda.widget.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import app.config.AppConfig
import com.solnevik.mooda.widget.HanTextView

import me.simple.ktx.dp

class WeekView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private val sundayFirstLabels = listOf("日", "一", "二", "三", "四", "五", "六")
    private val mondayFirstLabels = listOf("一", "二","三","四","五", "六", "日")

    init {
        // Each label has weight 1, so each one takes exactly one seventh of the width.
        weightSum = 7f
        setBackgroundResource(2131231254)
        setPadding(0, 14.dp, 0, 10.dp)

    }

     fun addWeekLabels() {
         // Clears the old labels first, so repeated calls never add a second row of seven.
         removeAllViews()
         val labels = mutableListOf<String>()
         if (AppConfig.isWeekFirstDayMonday) {
             labels.addAll(mondayFirstLabels)
         } else {
             labels.addAll(sundayFirstLabels)
         }
        labels.forEachIndexed { index, label ->
            addViewInLayout(HanTextView(context)  .apply {
                gravity = Gravity.CENTER
                textSize = 14f
                setTextColor(Color.WHITE)
                setTypeface(Typeface.DEFAULT_BOLD);
                text = label
            },index,LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            },true)
        }

        requestLayout()
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        addWeekLabels()
    }

}
