package com.solnevik.mooda

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.isSameDay
import app.ads.todayCalendar
import app.repo.NoteRepo
import com.solnevik.mooda.db.NoteDB
import com.solnevik.mooda.activities.AddOrUpdateNoteActivity
import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.AwardDialog
import com.solnevik.mooda.dialogs.NoteChoiceDateDialog
import com.solnevik.mooda.dialogs.NoteDateDialog
import com.solnevik.mooda.widget.datepicker.DateWheelViewWrapper
import com.contrarywind.view.WheelView
import com.solnevik.mooda.widget.MoodaSwitch
import com.solnevik.mooda.widget.calendar.CalendarScrollView
import com.solnevik.mooda.widget.calendar.MonthLineView
import com.solnevik.mooda.widget.calendar.MonthView
import com.solnevik.mooda.widget.calendar.NoteView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.solnevik.mooda.beans.resp.DailyTaskBean
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.Calendar

/** Jobs D2 (add and edit a note), D3 (tick it done for a day) and D4 (copy, soft delete) from a calendar day card. */
@RunWith(MoodaTestRunner::class)
class NoteJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Taps [day] on the shown month page as a finger would and returns that page's day card. */
    private fun tapDay(calendar: CalendarActivity, day: Calendar): NoteView {
        val scroll = calendar.findViewById<CalendarScrollView>(R.id.calendarScrollView)
        val page = scroll.middleView
        val month = page.getChildAt(1) as MonthView
        idleUntil("the month grid") { (month.getChildAt(0) as MonthLineView).dayBeans.isNotEmpty() }
        idleFor(100)
        val row = (0 until month.childCount).map { month.getChildAt(it) as MonthLineView }
            .first { r -> r.dayBeans.any { isSameDay(it.calendar, day) } }
        row.draw(Canvas(Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888)))
        val index = row.dayBeans.indexOfFirst { isSameDay(it.calendar, day) }
        val x = row.width / 7f * (index + 0.5f)
        val y = row.y + row.height / 2f
        val t = SystemClock.uptimeMillis()
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idleFor(800)
        return page.getChildAt(0) as NoteView
    }

    private fun noteRow(card: NoteView, content: String): View {
        val list = card.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the note \"$content\" on the day card") {
            idleFor(50)
            (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tv_noteContent)?.text?.toString() == content }
        }
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_noteContent)?.text?.toString() == content }
    }

    private fun editor(calendar: CalendarActivity): AddOrUpdateNoteActivity {
        val intent = shadowOf(calendar).nextStartedActivity
        assertEquals(AddOrUpdateNoteActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AddOrUpdateNoteActivity::class.java, intent).setup().get()
    }

    private fun save(editor: AddOrUpdateNoteActivity, content: String) {
        editor.findViewById<EditText>(R.id.etNote).setText(content)
        editor.findViewById<View>(R.id.ivSave).performClick()
        idleFor(100)
        // the award of the first note of the day; closing it leaves the editor
        val award = ShadowDialog.getLatestDialog()
        assertTrue(award is AwardDialog)
        award.dismiss()
        idleFor(100)
        assertTrue(editor.isFinishing)
    }

    /** Drags [wheel] with a finger until [label] sits in its middle, holds still, lets go; the wheel settles (drawn frames) and tells its listener. */
    private fun turnTo(wheel: WheelView, label: String) {
        val steps = (0 until wheel.adapter.itemsCount).first { wheel.adapter.getItem(it).toString() == label } - wheel.currentItem
        val dy = steps * 60 * wheel.resources.displayMetrics.density // one item of the app's wheels: 20dp text, line spacing 3
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
        for (i in 1..20) wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, 10f, 300f - dy * minOf(i, 10) / 10, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10f, 300f - dy, 0))
        repeat(30) { idleFor(20); (wheel.parent as View).draw(Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888))) }
        idleFor(300)
    }

    private fun taskDone(key: String) = runBlocking { App.mainApi.getUserTaskList() }
        .data!!.flatMap { it.taskData!! }.first { it.key == key }.completeNum

    @Test
    fun addNoteOnDay_tickDone_edit_copy_delete() {
        // the device plays the tick sound (Robolectric knows no media by itself)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val user = signIn()
        val openId = user.openId!!
        val today = todayCalendar()
        val todayText = formatCalendar(DATE_FORMAT, today)
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()

        // D1/D2: tap today, then "add": the editor opens on that day and saves the note locally
        val card = tapDay(calendar, today)
        calendar.findViewById<View>(R.id.ivAddNote).performClick()
        save(editor(calendar), "买牛奶")
        val note = NoteRepo.queryActiveByOpenId(openId).build().find().single()
        assertEquals("买牛奶", note.Content)
        assertTrue(note.StartTime.startsWith(todayText))
        idleUntil("CompleteTaskByNotes on the server") { taskDone(DailyTaskBean.KEY_ADD_NOTE) == 1 }

        // the day card now lists it; D3: ticking it done for today stores the date
        val row = noteRow(card, "买牛奶")
        row.findViewById<MoodaSwitch>(R.id.cbFinished).performClick()
        idleFor(500)
        val ticked = NoteRepo.getByLocalId(openId, note.RepoId)!!
        assertEquals(listOf(todayText), ticked.completedDatesJsonToList())
        assertTrue(ticked.IsFinish)
        idleUntil("CompleteTaskByNotesFinish on the server") { taskDone(DailyTaskBean.KEY_FINISH_NOTE) == 1 }
        idleUntil("the finish award") { ShadowDialog.getLatestDialog() is AwardDialog && ShadowDialog.getLatestDialog().isShowing }
        ShadowDialog.getLatestDialog().dismiss()

        // D2 edit: tapping the note opens it in the editor; the change replaces the same note
        noteRow(card, "买牛奶").findViewById<View>(R.id.wrapper).performClick()
        val edit = editor(calendar)
        assertEquals("买牛奶", edit.findViewById<EditText>(R.id.etNote).text.toString())
        save(edit, "买两瓶牛奶")
        val edited = NoteRepo.queryActiveByOpenId(openId).build().find().single()
        assertEquals(note.RepoId, edited.RepoId)
        assertEquals("买两瓶牛奶", edited.Content)

        // D4 copy: the date dialog offers the day after the note; sure stores a new note there
        noteRow(card, "买两瓶牛奶").findViewById<ImageView>(R.id.iv_copy).performClick()
        val dateDialog = ShadowDialog.getLatestDialog() as NoteDateDialog
        dateDialog.findViewById<View>(R.id.iv_sure).performClick()
        idleFor(100)
        val copy = NoteRepo.queryActiveByOpenId(openId).build().find().single { it.RepoId != note.RepoId }
        val tomorrow = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        assertEquals(formatCalendar(DATE_FORMAT, tomorrow), copy.StartTime.take(10))
        assertEquals("买两瓶牛奶", copy.Content)

        // D4 delete: confirmed, the note leaves the card and is kept only as deleted
        noteRow(card, "买两瓶牛奶").findViewById<ImageView>(R.id.ivDelDiary).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.findViewById<View>(R.id.rightIcon).performClick()
        idleFor(100)
        assertNull(NoteRepo.getByLocalId(openId, note.RepoId))
        assertTrue(NoteDB.getAllNote(openId).single { it.RepoId == note.RepoId }.isDelete)
        val list = card.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue((0 until list.childCount).none { list.getChildAt(it).findViewById<TextView>(R.id.tv_noteContent)?.text?.toString() == "买两瓶牛奶" })

        // D2: a new note's start date wheels turned to 29 Feb 2024, then the year to 2023: it starts on 28 Feb 2023
        calendar.findViewById<View>(R.id.ivAddNote).performClick()
        val dated = editor(calendar)
        dated.findViewById<View>(R.id.tvStartDay).performClick()
        val wheels = ShadowDialog.getLatestDialog().findViewById<DateWheelViewWrapper>(R.id.dateWheelViewWrapper)
        listOf(0 to "2024", 1 to "02", 2 to "29", 0 to "2023").forEach { (i, label) -> turnTo(wheels.getChildAt(i) as WheelView, label) }
        (ShadowDialog.getLatestDialog() as NoteChoiceDateDialog).findViewById<View>(R.id.iv_sure).performClick()
        dated.findViewById<EditText>(R.id.etNote).setText("还书")
        dated.findViewById<View>(R.id.ivSave).performClick()
        idleUntil("the note stored") { NoteRepo.queryActiveByOpenId(openId).build().find().any { it.Content == "还书" } }
        assertEquals("2023-02-28", NoteRepo.queryActiveByOpenId(openId).build().find().single { it.Content == "还书" }.StartTime.take(10))
    }
}
