/*
 * Checks that the splash screen fetches the holiday data into the app's config, and that the
 * schedule calendar then uses it. The steps run in a fixed order: sign in, run the splash until
 * the data is stored, test a lunar festival lookup on a single day, then open the calendar and
 * pick January in its date dialog. The nested canvas keeps every string a week row draws, so the
 * test can count the drawn festival name without reading pixels. The last checks read New Year's
 * Day and the 2nd from the row's day beans.
 */
package com.solnevik.mooda

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import app.ads.todayCalendar
import com.contrarywind.view.WheelView
import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.activities.SplashActivity
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.dialogs.ChoiceDateDialog
import com.solnevik.mooda.widget.calendar.CalendarScrollView
import com.solnevik.mooda.widget.calendar.MonthLineView
import com.solnevik.mooda.widget.calendar.MonthView
import com.solnevik.mooda.widget.datepicker.DateWheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** Job C12: the splash fetches the holiday data, and the schedule calendar shows a holiday from it. */
@RunWith(MoodaTestRunner::class)
class CalendarDataJobTest {
    @get:Rule
    val serverRule = ServerRule()

    /** A canvas that notes the texts drawn on it. */
    private class Recording(w: Int, h: Int) : Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)) {
        // One entry per draw call, in call order, so a label drawn twice shows up twice in the
        // count below.
        val texts = mutableListOf<String>()
        // Each override keeps only the slice actually drawn and then passes the call on, so the
        // bitmap is still painted. Covering both the drawText and drawTextRun forms catches the
        // text whichever path the row uses.
        override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) {
            texts += String(text, index, count); super.drawText(text, index, count, x, y, paint)
        }
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text; super.drawText(text, x, y, paint) }
        override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            texts += text.substring(start, end); super.drawText(text, start, end, x, y, paint)
        }
        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            texts += text.subSequence(start, end).toString(); super.drawText(text, start, end, x, y, paint)
        }
        override fun drawTextRun(text: CharArray, index: Int, count: Int, ctxIndex: Int, ctxCount: Int, x: Float, y: Float, rtl: Boolean, paint: Paint) {
            texts += String(text, index, count); super.drawTextRun(text, index, count, ctxIndex, ctxCount, x, y, rtl, paint)
        }
        override fun drawTextRun(text: CharSequence, start: Int, end: Int, ctxStart: Int, ctxEnd: Int, x: Float, y: Float, rtl: Boolean, paint: Paint) {
            texts += text.subSequence(start, end).toString(); super.drawTextRun(text, start, end, ctxStart, ctxEnd, x, y, rtl, paint)
        }
    }

    @Test
    fun splashFetchesCalendarData_calendarShowsNewYear() {
        signIn()
        // The stored data must start empty, so a non-empty value later can only come from the
        // splash.
        assertEquals("", AppConfig.spConfig.getString(AppConfig.CALENDAR_DATA))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The condition turns true only once the splash's fetch has written the data.
        idleUntil("the calendar data") { AppConfig.spConfig.getString(AppConfig.CALENDAR_DATA).isNotEmpty() }
        // a lunar festival is found by the lunar month and day: 2026-09-25 is the 15th of the 8th month
        val midAutumn = DayBean(25).apply { calendar = Calendar.getInstance().apply { set(2026, Calendar.SEPTEMBER, 25) } }
        // The lookup goes by lunar date, so it only works with the fetched data in place. Exactly
        // one festival is expected, and V holds its name.
        assertEquals(listOf("中秋节"), midAutumn.getFestivalList().map { it.V })

        // the schedule calendar, January of this year chosen on its date wheel
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        // The tap opens the date dialog, which is then taken as the latest dialog shown.
        calendar.findViewById<View>(R.id.viewChoiceDate).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ChoiceDateDialog
        (dialog.findViewById<DateWheelView>(R.id.pickerView).getChildAt(1) as WheelView).currentItem = 0
        // The confirm button applies the wheel's choice, moving the calendar to that month.
        dialog.findViewById<View>(R.id.iv_sure).performClick()
        val year = todayCalendar().get(Calendar.YEAR)
        val scroll = calendar.findViewById<CalendarScrollView>(R.id.calendarScrollView)
        // The middle page of the scroll view is the month in view.
        assertEquals(Calendar.JANUARY, scroll.middleView.getCalendar().get(Calendar.MONTH))
        // Child 1 of a page is its month grid, and each child of the grid is one week row.
        val month = scroll.middleView.getChildAt(1) as MonthView
        // The rows are read again on each call, because their day beans are filled in after
        // layout.
        fun rows() = (0 until month.childCount).map { month.getChildAt(it) as MonthLineView }
        // inMonth leaves out the spill-over days of December and February. yyyyMMdd looks like
        // "20260102" for 2 January 2026.
        idleUntil("January's days") { rows().any { r -> r.dayBeans.any { it.inMonth && it.yyyyMMdd == "${year}0102" } } }

        // New Year's Day shows its festival name and is a day off; the 2nd is an ordinary day
        val row = rows().first { r -> r.dayBeans.any { it.inMonth && it.yyyyMMdd == "${year}0101" } }
        // The canvas is sized to the row, so the whole row draws into it.
        val canvas = Recording(row.width, row.height)
        row.draw(canvas)
        // The name must be drawn exactly once; a second draw would count as 2.
        assertEquals(1, canvas.texts.count { it == "元旦" })
        val days = rows().flatMap { it.dayBeans }.filter { it.inMonth }
        // single fails on zero or on several matches, so this also checks that the 1st appears
        // only once among the month's days.
        assertTrue(days.single { it.yyyyMMdd == "${year}0101" }.run { hasVacationsStatus() && !isWorkDay() })
        assertFalse(days.single { it.yyyyMMdd == "${year}0102" }.hasVacationsStatus())
    }
}
