package com.solnevik.mooda.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import java.util.Calendar
import kotlin.math.abs

/**
 * Three month pages side by side: the month before, the shown month and the month after. A
 * horizontal swipe past half a page moves one month; the page that falls off one side is moved to
 * the other and the listener is told which side needs a new month (1 left, 2 right).
 */
class CalendarScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private val pages = arrayOf(CalendarView(context), CalendarView(context), CalendarView(context))
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var lastX = 0f
    private var onScrollEnd: ((Int) -> Unit)? = null

    val leftView get() = pages[0]
    val middleView get() = pages[1]
    val rightView get() = pages[2]

    init {
        pages.forEachIndexed { index, page ->
            page.type = index
            addView(page)
        }
    }

    fun setOnScrollEndListener(listener: (fillType: Int) -> Unit) {
        onScrollEnd = listener
    }

    /** Shows [calendar]'s month with its neighbours ready on both sides. */
    fun setCalendar(calendar: Calendar) {
        middleView.setCalendar(calendar)
        leftView.setCalendar((calendar.clone() as Calendar).apply { add(Calendar.MONTH, -1) })
        rightView.setCalendar((calendar.clone() as Calendar).apply { add(Calendar.MONTH, 1) })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        pages.forEachIndexed { index, page -> page.layout(index * w, 0, index * w + w, b - t) }
        scrollTo(w, 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
            }
            MotionEvent.ACTION_MOVE -> return abs(ev.x - downX) > touchSlop
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                scrollBy((lastX - event.x).toInt().coerceIn(-scrollX, 2 * width - scrollX), 0)
                lastX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> settle()
        }
        return true
    }

    private fun settle() {
        val fillType = when {
            scrollX < width / 2 -> 1
            scrollX > width * 3 / 2 -> 2
            else -> 0
        }
        val (left, middle, right) = pages.copyOf()
        if (fillType == 1) pages.apply { this[0] = right; this[1] = left; this[2] = middle }
        if (fillType == 2) pages.apply { this[0] = middle; this[1] = right; this[2] = left }
        pages.forEachIndexed { index, page -> page.type = index }
        requestLayout()
        scrollTo(width, 0)
        if (fillType != 0) onScrollEnd?.invoke(fillType)
    }
}
