/*
 * Drives the schedule calendar with made-up touch events and checks which month it shows. The
 * scroll view holds three month pages (left, middle, right); shows() checks that they hold
 * consecutive months, that the year and month headers match, and that the middle page is in view.
 * swipe() sends a down, ten moves and an up, then runs the main looper so the page can settle.
 * Then a tap on today's cell opens its note card, and diary events posted on the EventBus change
 * the card only when they are for that day.
 */
package com.solnevik.mooda

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.isSameDay
import app.ads.todayCalendar
import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.event.AddOrUpdateDiaryEvent
import com.solnevik.mooda.beans.event.DelDiaryEvent
import com.solnevik.mooda.widget.calendar.CalendarScrollView
import com.solnevik.mooda.widget.calendar.MonthLineView
import com.solnevik.mooda.widget.calendar.MonthView
import com.solnevik.mooda.widget.calendar.NoteView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** Job D1: the schedule calendar swiped month by month with a finger, and a tapped day's card. */
@RunWith(MoodaTestRunner::class)
class CalendarJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    /**
     * The main looper's clock is moved ahead, which runs the posted work and scroll animations
     * that fall due in that time.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A horizontal drag across the month pages from [fromX] to [toX] (fractions of the width), then release. */
    private fun swipe(scroll: CalendarScrollView, fromX: Float, toX: Float) {
        val w = scroll.width
        val y = scroll.height / 3f
        // All events share t as their down time, so they read as one gesture.
        val t = SystemClock.uptimeMillis()
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * fromX, y, 0))
        // There are ten equal steps, 16 ms apart. With w = 1000, a drag from 0.9 to 0.1 moves to
        // 820, 740, … and ends at 100.
        for (i in 1..10) {
            val x = w * (fromX + (toX - fromX) * i / 10)
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * toX, y, 0))
        // The wait gives the page time to settle, or spring back, before the checks run.
        idleFor(200)
    }

    /**
     * The month is turned into a single count so that ±1 crosses years. For example, March 2026
     * gives 2026*12+2 = 24314, and December 2025 gives 24311, one below January 2026 (24312).
     */
    private fun month(cal: Calendar) = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH)

    private fun shows(calendar: CalendarActivity, expected: Int) {
        val scroll = calendar.findViewById<CalendarScrollView>(R.id.calendarScrollView)
        assertEquals(expected, month(scroll.middleView.getCalendar()))
        assertEquals(expected - 1, month(scroll.leftView.getCalendar()))
        assertEquals(expected + 1, month(scroll.rightView.getCalendar()))
        // Here 24314 / 12 = 2026 gives the year, and 24314 % 12 + 1 = 3 gives the label "3月".
        assertEquals((expected / 12).toString(), calendar.findViewById<TextView>(R.id.tvYear).text.toString())
        assertEquals("${expected % 12 + 1}月", calendar.findViewById<TextView>(R.id.tvMonth).text.toString())
        // the page in view is the middle one
        assertEquals(scroll.width, scroll.scrollX)
        idleFor(100)
        // A further idle must leave the scroll on the middle page's left edge, so no leftover
        // scroll is still running.
        assertEquals(scroll.middleView.left, scroll.scrollX)
    }

    @Test
    fun swipeMonths_tapDayShowsCard() {
        signIn()
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        val scroll = calendar.findViewById<CalendarScrollView>(R.id.calendarScrollView)
        val now = month(todayCalendar())
        shows(calendar, now)

        // a short drag springs back; a long one to the left goes to the next month, to the right back
        swipe(scroll, 0.6f, 0.4f)
        shows(calendar, now)
        swipe(scroll, 0.9f, 0.1f)
        shows(calendar, now + 1)
        // Two drags to the right take the calendar from next month back to the month before now.
        swipe(scroll, 0.1f, 0.9f)
        swipe(scroll, 0.1f, 0.9f)
        shows(calendar, now - 1)
        swipe(scroll, 0.9f, 0.1f)
        shows(calendar, now)

        // tapping today opens its card: no diary yet, so the card leads to writing one
        val month = scroll.middleView.getChildAt(1) as MonthView
        // The wait lasts until the first week row has its days.
        idleUntil("the month grid") { (month.getChildAt(0) as MonthLineView).dayBeans.isNotEmpty() }
        idleFor(100)
        val today = todayCalendar()
        val row = (0 until month.childCount).map { month.getChildAt(it) as MonthLineView }
            .first { r -> r.dayBeans.any { isSameDay(it.calendar, today) } }
        row.draw(Canvas(Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888)))
        // The row has seven equal columns, and x is the centre of today's column. For example,
        // width 700 with today at index 3 gives 100 × 3.5 = 350.
        val x = row.width / 7f * (row.dayBeans.indexOfFirst { isSameDay(it.calendar, today) } + 0.5f)
        val t = SystemClock.uptimeMillis()
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, row.y + row.height / 2f, 0))
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, row.y + row.height / 2f, 0))
        idleFor(800)
        val card = scroll.middleView.getChildAt(0) as NoteView
        assertEquals(View.VISIBLE, card.visibility)
        // The tapped day is kept in CalendarActivity's companion state, which is read here.
        assertTrue(isSameDay(CalendarActivity.selectedDay!!.calendar, today))
        val list = card.findViewById<RecyclerView>(R.id.recyclerView)
        // The card's list lays out its panel only as the looper runs, so each poll runs it for 50
        // ms.
        idleUntil("the diary panel") { idleFor(50); list.childCount > 0 }
        val panel = list.getChildAt(0)
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.content_noneDiary).visibility)
        panel.performClick()
        // The empty panel leads to choosing a mood, which is the first step of writing a diary.
        assertEquals(ChoiceDiaryMoodActivity::class.java.name, shadowOf(calendar).nextStartedActivity.component!!.className)

        // the card takes only its own day's diary: another day's diary written or deleted leaves it as it is
        fun diary(day: Calendar, localId: String) = DiaryEntity(LocalId = localId, FaceCode = "a1", Title = localId, Content = "",
            Time = formatCalendar(DATE_FORMAT, day), Week = "", LastUpdateTime = 0, userId = 0)
        // title() gives null when the has-diary content is hidden, so null means "no diary shown".
        fun title() = list.getChildAt(0).takeIf { it.findViewById<View>(R.id.content_hasDiary).visibility == View.VISIBLE }
            ?.findViewById<TextView>(R.id.etDiaryTitle)?.text?.toString()
        val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }
        // Each event is paired with the title the card should then show. Adding yesterday's diary
        // leaves the card empty, adding today's shows it, deleting yesterday's keeps it, and
        // deleting today's clears it.
        for ((event, shown) in listOf(AddOrUpdateDiaryEvent(diary(yesterday, "昨天")) to null, AddOrUpdateDiaryEvent(diary(today, "今天")) to "今天",
                DelDiaryEvent("昨天") to "今天", DelDiaryEvent("今天") to null)) {
            EventBus.getDefault().post(event)
            idleFor(200)
            idleUntil("the card showing ${shown ?: "no diary"}") { idleFor(50); title() == shown }
        }
    }
}
