/*
 * Shows a month as six stacked week rows and lets a tapped day expand into a detail area. A tap
 * moves its row to the top with animation, pushes the rows below downward, records the space left
 * in noteViewHeight, and notifies both the owner callback and the event bus. Tapping the same day
 * again animates the rows back into a plain stack. The open flag is shared by click handling,
 * touch interception, scrolling and layout, so a collapsed month can be dragged vertically while
 * an expanded one leaves touches to its rows. Day data is loaded asynchronously through
 * setCalendar.
 */
package com.solnevik.mooda.widget.calendar

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children

import com.solnevik.mooda.ext.launchWithMain

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.beans.event.DaySelectedEvent

import com.blankj.utilcode.util.ActivityUtils
import me.simple.ktx.logDebug

import java.util.Calendar

import kotlin.math.abs

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import me.simple.ktx.logInfo

/**
 * The callback receives the row index, true when a day was opened or false when it was closed
 * again, and the clicked day.
 */
@SuppressLint("ViewConstructor")
class MonthView(context: Context, onLineViewClick: (position: Int, shouldNotify: Boolean, clickBean: DayBean) -> Unit) :
    FrameLayout(context) {

    private val logTag = "MonthView"
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop


    //父布局传过来的 item对应的 view 点击
    private var lineClickListener = onLineViewClick

    //月视图 一般 是 6 级
    var lineCount = 6

    /**
     * Works only while this view's direct parent is a CalendarView; otherwise the cast fails.
     */
    val type: Int
        get() {
            val parentView = parent as CalendarView
            return parentView.type
        }


    /**
     * Each row's lambda passes the row index as handleDayClick's viewType and the row's own first
     * value as position. addViewInLayout does not request layout, so one requestLayout follows all
     * six additions.
     */
    init {
        val lineViewLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        addViewInLayout(MonthLineView(context = context) { viewType: Int, clickBean: DayBean ->
            handleDayClick(this, 0, viewType, clickBean)
        }, 0, lineViewLayoutParams, true)

        addViewInLayout(MonthLineView(context = context) { viewType, clickBean ->
            handleDayClick(this, 1, viewType, clickBean)
        }, 1, lineViewLayoutParams, true)

        addViewInLayout(MonthLineView(context = context) { viewType, clickBean ->
            handleDayClick(this, 2, viewType, clickBean)
        }, 2, lineViewLayoutParams, true)

        addViewInLayout(MonthLineView(context = context) { viewType, clickBean ->
            handleDayClick(this, 3, viewType, clickBean)
        }, 3, lineViewLayoutParams, true)

        addViewInLayout(MonthLineView(context = context) { viewType, clickBean ->
            handleDayClick(this, 4, viewType, clickBean)
        }, 4, lineViewLayoutParams, true)

        addViewInLayout(MonthLineView(context = context) { viewType, clickBean ->
            handleDayClick(this, 5, viewType, clickBean)
        }, 5, lineViewLayoutParams, true)


        requestLayout()
    }

    /**
     * While true, rows keep their animated positions, touches pass through to rows, and onLayout
     * leaves the rows where they are.
     */
    var open = false
    private var lastTouchY = 0f
    /**
     * Starts at -1, so the first click can never count as clicking the already-open day.
     */
    private var selectedPosition = -1

    companion object {
        /**
         * Does nothing unless a user is logged in. position decides whether the tap repeats the
         * open selection, and viewType picks which row to align.
         */
        fun handleDayClick(view: MonthView, viewType: Int, position: Int, clickBean: DayBean) {
            if (App.instance.isLoggedIn) {
                //已展开时再次点击同一天则收起
                if (view.open && view.selectedPosition == position) {
                    // The callback fires 300 ms later, the length of the collapse animation, with
                    // shouldNotify false.
                    view.collapse()
                    view.postDelayed(
                        {
                            view.lineClickListener.invoke(viewType, false, clickBean)
                        }, 300
                    )
                } else {
                    // The last row is only aligned because no rows lie below it to shift.
                    if (viewType == 0) {
                        view.alignToLine(viewType)
                        view.shiftLinesBelow(viewType)
                    } else if (viewType == (view.lineCount - 1)) {
                        view.alignToLine(viewType)
                    } else {
                        view.alignToLine(viewType)
                        view.shiftLinesBelow(viewType)
                    }
                    val childAt = view.getChildAt(viewType)
                    // The space left below the selected row, e.g. a 600 px month with 100 px rows
                    // gives 500.
                    view.noteViewHeight = view.height - childAt.height
                    view.open = true
                    view.lineClickListener.invoke(viewType, true, clickBean)
                    view.updateSelection(clickBean)
                    EventBus.getDefault()
                        .post(DaySelectedEvent(diary = clickBean.diary))
                }
                // Stored in both branches, so a second tap on the same day collapses and a third
                // opens it again.
                view.selectedPosition = position
            }
        }
    }

    //获取可滑动的最大距离
    private fun getCanScrollRange(): Int {
        // Counts every row that is not GONE, while onMeasure divides height among VISIBLE rows
        // only. With 600 px and one INVISIBLE row of six, rows are 120 px, the total is 720 and
        // the range is 120.
        var totalHeight = 0
        children.forEach { itemView ->
            if (itemView.visibility != GONE) {
                totalHeight += itemView.measuredHeight
            }
        }
        return totalHeight - measuredHeight
    }

    private fun getVisibleChildCount(): Int {
        var count = 0
        children.forEach { itemView ->
            if (itemView.visibility == VISIBLE) {
                count++
            }
        }
        return count
    }

    fun alignToLine(lineViewIndex: Int) {
        //selectedLineFromTop为 选中行 y坐标的 绝对值，因为这个行的跳转距离需要设为 和默认 top距离一致（负值）
        val selectedLineFromTop = -getChildAt(lineViewIndex).y
        for (i in 0..lineViewIndex) {
            val childAt = getChildAt(i)
            animateTranslationY(childAt, selectedLineFromTop)
        }
        scrollTo(0, 0)
    }

    //展示动画
    fun shiftLinesBelow(lineViewIndex: Int) {
        val childAt = getChildAt(lineViewIndex)

        // Measured from the selected row's layout bottom, not its animated position, and added to
        // every row after it.
        val distance = bottom - childAt.bottom
        val linesBelowCount = childCount
        if (lineViewIndex + 1 < linesBelowCount) {
            for (i in (lineViewIndex + 1) until linesBelowCount) {
                val itemView = getChildAt(i)
                animateTranslationY(itemView, distance.toFloat())
            }
        }
    }

    /**
     * translationYBy is relative, so repeated expansions add to the previous offset until collapse
     * sets absolute positions.
     */
    fun animateTranslationY(itemView: View, translationY: Float) {
        itemView.animate()
            .translationYBy(translationY)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }

    /**
     * Animates every child to an absolute y, stacking by measuredHeight in child order, which
     * undoes any accumulated translations. The open flag clears at once, before the animation
     * finishes.
     */
    fun collapse() {
        if (!open) return
        var translationY = 0f
        children.forEach { itemView ->
            itemView.animate().y(translationY).setDuration(300).setListener(animatorListener).start()
            translationY += itemView.measuredHeight
        }
        open = false
    }

    var noteViewHeight = LayoutParams.WRAP_CONTENT
    private var animating = false
    val dayBeans = ArrayList<DayBean>()

    /**
     * Clears the flag on every bean in dayBeans and then marks the given one, which need not be in
     * that list. The rows are redrawn so the new flags show.
     */
    fun updateSelection(calendar: DayBean? = null) {
        dayBeans.forEach {
            it.isSelected = false
        }
        calendar?.let {
            it.isSelected = true
        }
        children.forEach {
            it.invalidate()
        }
    }

    /**
     * A vertical move beyond touch slop is taken from the rows only while collapsed, and the
     * parent is told not to intercept, so the drag reaches onTouchEvent. When open, rows keep
     * their touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val onInterceptTouchEvent = when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y
                false
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(lastTouchY - ev.y) > touchSlop) {
                    if (!open) {
                        lastTouchY = ev.y
                        parent?.requestDisallowInterceptTouchEvent(true)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }

            }

            MotionEvent.ACTION_UP -> {
                false
            }

            else -> false
        }
        logDebug("onInterceptTouchEvent == ${onInterceptTouchEvent}", logTag)
        return onInterceptTouchEvent
    }

    /**
     * ACTION_DOWN claims the gesture only when collapsed, so moves reach here only in that state.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val onTouchEvent = when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
                !open
            }

            MotionEvent.ACTION_MOVE -> {
                val scrollDistanceY = (lastTouchY - event.y).toInt()

                val canScrollRange = getCanScrollRange()
                // Scroll is kept between 0 and getCanScrollRange; e.g. with range 120 and scrollY
                // 100, a 50 px drag stops at 120.
                if (scrollY + scrollDistanceY < 0) {
                    scrollTo(0, 0)
                } else if (scrollY + scrollDistanceY > canScrollRange) {
                    scrollTo(0, canScrollRange)
                } else {
                    scrollBy(0, scrollDistanceY)
                }


                lastTouchY = event.y
                val onTouchEvent = !open
                logInfo("isOpen == ${open}")
                onTouchEvent

            }

            MotionEvent.ACTION_UP -> {
                false
            }

            else -> {
                false
            }
        }
        logDebug("onTouchEvent == $onTouchEvent", logTag)
        return onTouchEvent

    }


    /**
     * Scroll is reset on every layout. A collapsed month restacks its visible rows by y, while an
     * open one keeps its animated positions.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        scrollTo(0, 0)
        if (!open) {
            var translationY = 0f
            children.forEach {
                if (it.visibility == VISIBLE) {
                    it.y = translationY
                    translationY += it.measuredHeight
                }
            }
        }
    }

    /**
     * Height is split evenly across visible rows: 600 px over 6 rows gives 100 px each, and with
     * 605 px the 5-pixel remainder stays unused.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (getVisibleChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)

        //可见的行平分高度
        val lineItemHeight = (heightSize / getVisibleChildCount())
        logDebug("lineItemHeight == ${lineItemHeight}", logTag)
        children.forEach {
            if (it.visibility != GONE) {
                it.measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(lineItemHeight, MeasureSpec.EXACTLY)
                )
                logDebug("lineItemHeight measuredHeight== ${it.measuredHeight}", logTag)
            }
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    //后台生成当月的日期数据
    fun setCalendar(calendar: Calendar, onSuccess: () -> Unit = {}) {
        // Nothing runs unless the context resolves to an AppCompatActivity. The empty exception
        // handler drops any failure, so onSuccess runs only if the block completes.
        val activity = ActivityUtils.getActivityByContext(context) as? AppCompatActivity
        activity?.launchWithMain(CoroutineExceptionHandler { _, _ -> }) {
            SetCalendarBlock(this@MonthView, onSuccess, calendar)(this)
        }
    }


    /**
     * Attached only by collapse, so animating tracks just the collapse animations.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            animating = true

        }

        override fun onAnimationEnd(animation: Animator) {
            animating = false
        }

        override fun onAnimationCancel(animation: Animator) {
            animating = false
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    }
}
