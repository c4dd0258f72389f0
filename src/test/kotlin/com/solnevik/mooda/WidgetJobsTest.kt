/*
 * Exercises the four home-screen widgets against the test server and the local stores. Launcher
 * swaps the AppWidgetManager's service for a proxy that keeps the last RemoteViews each provider
 * pushes, and then inflates them into a real view tree that tests can read and tap. Each test
 * signs in and builds a Launcher first. It then seeds diaries or notes, adds a widget, and checks
 * what is shown. For list rows, NoteWidgetsJobTest builds the widget's RemoteViewsService factory
 * itself, because nothing in Launcher fills the ListView.
 */
package com.solnevik.mooda

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import app.ads.DATE_FORMAT
import app.ads.DATE_TIME_FORMAT
import app.ads.formatCalendar
import app.ads.getMondayWeekIndex
import app.ads.todayMidnight
import app.network.http.client.factory.HttpFactory
import app.repo.DiaryRepo
import com.android.internal.appwidget.IAppWidgetService
import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.activities.DiaryDetailListActivity
import com.solnevik.mooda.activities.MainActivity
import com.solnevik.mooda.appwidget.SevenDayDiaryWidget
import com.solnevik.mooda.appwidget.ToDayNoteProgressWidget
import com.solnevik.mooda.appwidget.TodayDiaryWidget
import com.solnevik.mooda.appwidget.TodayNoteWidget
import com.solnevik.mooda.appwidget.TodayNoteWidgetRemoteService
import com.solnevik.mooda.beans.FaceExtraData
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.UUID

private val app get() = App.instance

/**
 * A home screen for the widgets. Robolectric does not shadow updateAppWidget(ComponentName, …), which the providers
 * use, so the views each provider pushes are caught at the manager's service.
 */
private class Launcher {
    /**
     * Holds the proxy installed by init, so every provider that calls getInstance on the same
     * context reaches it.
     */
    val manager: AppWidgetManager = AppWidgetManager.getInstance(app)
    /**
     * Maps a provider class name to its latest push; a later push replaces the earlier one, so
     * shown always reflects the newest state.
     */
    private val pushed = java.util.concurrent.ConcurrentHashMap<String, RemoteViews>()

    init {
        // Only updateAppWidgetProvider is recorded; every other service call is answered without
        // effect.
        val service = Proxy.newProxyInstance(IAppWidgetService::class.java.classLoader, arrayOf(IAppWidgetService::class.java)) { _, m, args ->
            if (m.name == "updateAppWidgetProvider") pushed[(args[0] as ComponentName).className] = args[1] as RemoteViews
            // Boolean and int methods get false and 0, because a null return for a primitive
            // return type cannot be unboxed by the proxy.
            when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; else -> null }
        }
        // Must run before any provider is updated, or its views go to the real service and are
        // never caught.
        AppWidgetManager::class.java.getDeclaredField("mService").apply { isAccessible = true }.set(manager, service)
    }

    /** Puts a [provider] widget on the home screen: an id bound to it, then its first update. */
    fun add(provider: Class<*>, id: Int) {
        val name = ComponentName(app, provider)
        // Binds the id in the shadow manager so the provider's id lookups find this widget.
        shadowOf(manager).bindAppWidgetId(id, name)
        // The broadcast is sent explicitly to this provider with the bound id, the same way the
        // system triggers a first update.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(name)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // Idles the main looper so onReceive and the provider's push finish before the caller
        // reads pushed.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What the [provider] widget shows now, laid out in a host. */
    fun shown(provider: Class<*>): View {
        val host = FrameLayout(app)
        // Throws if the provider has not pushed yet. Each call inflates into a fresh host, so
        // views from earlier calls go stale.
        val view = pushed[provider.name]!!.apply(app, host)
        host.addView(view)
        // Layout is needed so that ListView children exist and drawables are set up before anyone
        // reads them.
        layOut(host)
        return view
    }
}

private fun layOut(host: View) {
    // Fixed 1080x1600 exact specs give a repeatable size in which all of the tested rows fit.
    host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
    host.layout(0, 0, 1080, 1600)
}

/** Taps [id] on [widget]; the screen that opens. */
private fun tap(widget: View, id: Int): Intent {
    // On an inflated RemoteViews view, performClick sends the click PendingIntent that the
    // provider set.
    widget.findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    // Returns null if the click started nothing, which the callers' !! turns into a failure.
    return shadowOf(app).nextStartedActivity
}

/**
 * Midnight today, moved by offset days; adding to DAY_OF_YEAR carries over month and year ends.
 */
private fun day(offset: Int) = todayMidnight().apply { add(Calendar.DAY_OF_YEAR, offset) }

/** Jobs J1 (today's diary widget) and J2 (the seven-day widget). */
@RunWith(MoodaTestRunner::class)
class DiaryWidgetsJobTest {
    @get:Rule
    val serverRule = ServerRule()

    /**
     * Needs a signed-in user for app.user!!. Returns the saved entity, whose LocalId is checked
     * later.
     */
    private fun diary(offset: Int, face: String) = DiaryEntity.createDiary().apply {
        Time = formatCalendar(DATE_TIME_FORMAT, day(offset))
        // The face picture comes from the test server, so the widget's image loads asynchronously.
        val img = HttpFactory.baseUrl() + "img/$face.png"
        faceExtraData = FaceExtraData(face, face, false, img, img).toJson()
        DiaryRepo.save(app.user!!.id, this)
    }

    @Test
    fun todayDiary_andSevenDays() {
        signIn()
        val launcher = Launcher()
        // A diary two days ago, so today has none and J2 later has two faced days.
        diary(-2, "calm")
        // J1: no diary today yet: the widget offers to write one, for today
        launcher.add(TodayDiaryWidget::class.java, 1)
        var today = launcher.shown(TodayDiaryWidget::class.java)
        assertEquals(View.VISIBLE, today.findViewById<View>(R.id.mRootWriteLayout).visibility)
        assertEquals(View.GONE, today.findViewById<View>(R.id.mRootImagesLayout).visibility)
        val write = tap(today, R.id.mRootWriteLayout)
        assertEquals(ChoiceDiaryMoodActivity::class.java.name, write.component!!.className)
        // The write intent carries today's midnight in milliseconds, so the diary is written for
        // today.
        assertEquals(todayMidnight().timeInMillis, write.getLongExtra("tag_time", -1))

        // J2 is added too; then today's diary is saved, and the app asks both widgets to update, as after writing one
        launcher.add(SevenDayDiaryWidget::class.java, 2)
        val written = diary(0, "happy")
        // Both updates are requested by hand, as the app does after a diary is saved.
        TodayDiaryWidget.requestUpdate()
        SevenDayDiaryWidget.requestUpdate()
        // Polls until the face bitmap loads, since the provider pushes again after the image
        // arrives.
        idleUntil("today's face on the widget") {
            launcher.shown(TodayDiaryWidget::class.java).findViewById<ImageView>(R.id.mDiaryBgIv).drawable != null
        }
        today = launcher.shown(TodayDiaryWidget::class.java)
        assertEquals(View.GONE, today.findViewById<View>(R.id.mRootWriteLayout).visibility)
        assertEquals(View.VISIBLE, today.findViewById<View>(R.id.mRootImagesLayout).visibility)
        val open = tap(today, R.id.mRootImagesLayout)
        assertEquals(DiaryDetailListActivity::class.java.name, open.component!!.className)
        assertEquals(written.LocalId, open.getStringExtra("tag_diary_id"))

        // J2's seven columns (label, face, day number): a face on the days with a diary, the weekday on the others
        fun columns(seven: View) = (0 until 7).map { seven.findViewById<ViewGroup>(R.id.mRootLayout).getChildAt(it) as LinearLayout }
        idleUntil("the faces on the seven-day widget") {
            // Two faces are expected, for offsets 0 and -2.
            columns(launcher.shown(SevenDayDiaryWidget::class.java)).count { (it.getChildAt(1) as ImageView).drawable != null } == 2
        }
        val seven = launcher.shown(SevenDayDiaryWidget::class.java)
        val columns = columns(seven)
        // today is the first column: its label (under today's face) reads ToDay, its number is today's
        assertEquals("ToDay", (columns[0].getChildAt(0) as TextView).text.toString())
        assertEquals(day(0).get(Calendar.DAY_OF_MONTH).toString(), (columns[0].getChildAt(2) as TextView).text.toString())
        // Keying by day of month loses nothing, because seven days in a row never repeat a day
        // number. For example, on 2 March in a non-leap year the keys are 24 to 28, 1 and 2.
        val byDay = columns.associateBy { (it.getChildAt(2) as TextView).text.toString().toInt() }
        assertEquals((-6..0).map { day(it).get(Calendar.DAY_OF_MONTH) }.toSet(), byDay.keys)
        for (offset in -6..0) {
            val column = byDay.getValue(day(offset).get(Calendar.DAY_OF_MONTH))
            // A face shows in place of the label only on days with a diary; the other days keep
            // their weekday label.
            val hasDiary = offset == 0 || offset == -2
            assertEquals(if (hasDiary) View.VISIBLE else View.GONE, column.getChildAt(1).visibility)
            assertEquals(if (hasDiary) View.GONE else View.VISIBLE, column.getChildAt(0).visibility)
        }
        // The expected label is taken from the Monday-first list at the index getMondayWeekIndex
        // gives for yesterday.
        assertEquals("Mon Tue Wed Thurs Fri Sat Sun".split(" ")[getMondayWeekIndex(day(-1))],
            (byDay.getValue(day(-1).get(Calendar.DAY_OF_MONTH)).getChildAt(0) as TextView).text.toString())
        assertEquals(MainActivity::class.java.name, tap(seven, R.id.mRootLayout).component!!.className)
    }
}

/** Jobs J3 (today's notes widget, its list and ticks) and J4 (the note-progress widget). */
@RunWith(MoodaTestRunner::class)
class NoteWidgetsJobTest {
    @get:Rule
    val serverRule = ServerRule()

    /**
     * StartTime is midnight of from and EndTime is the last second of to. doneToday stores today's
     * date as a one-element JSON array. restToday puts today's weekday index in exclude.
     */
    private fun note(content: String, from: Int, to: Int, doneToday: Boolean = false, restToday: Boolean = false) = NoteBean(
        Content = content, StartTime = formatCalendar(DATE_TIME_FORMAT, day(from)),
        EndTime = formatCalendar(DATE_FORMAT, day(to)) + " 23:59:59", RepoId = UUID.randomUUID().toString(),
        OpenId = app.user!!.openId!!, LastUpdateTime = System.currentTimeMillis(),
        completedDatesJson = if (doneToday) "[\"${formatCalendar(DATE_FORMAT, day(0))}\"]" else null,
        exclude = if (restToday) getMondayWeekIndex(day(0)).toString() else ""
    ).also { LocalRepo.insertNote(it) }

    /**
     * The percent, then the count still to do, then the count done.
     */
    private fun progress(widget: View) = listOf(R.id.mNoteProgressTv, R.id.mNoteProgressNormalTv, R.id.mNoteProgressFinishTv)
        .map { widget.findViewById<TextView>(it).text.toString() }

    /** The rows of the notes widget's list, from its RemoteViewsService as the launcher gets them. */
    private fun noteRows(widget: View): ListView {
        // A fresh service and factory on each call, because the rows are read once, at
        // onDataSetChanged.
        val factory = Robolectric.buildService(TodayNoteWidgetRemoteService::class.java).create().get()
            .onGetViewFactory(Intent(app, TodayNoteWidgetRemoteService::class.java))
        factory.onCreate()
        // Must follow onCreate and come before count or getViewAt, which read the loaded data.
        factory.onDataSetChanged()
        val list = widget.findViewById<ListView>(R.id.lv_widget)
        list.adapter = object : BaseAdapter() {
            override fun getCount() = factory.count
            override fun getItem(position: Int) = position
            override fun getItemId(position: Int) = factory.getItemId(position)
            // The row is flagged as a collection child, as a launcher flags list rows, and
            // convertView is ignored, so every row is inflated anew.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) = factory.getViewAt(position)
                .apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }.apply(app, parent)
        }
        // Lays out the widget's host again, so the ListView creates its rows from the new adapter.
        layOut(widget.parent as View)
        return list
    }

    /**
     * Reads only the rows currently laid out as children.
     */
    private fun rowTexts(list: ListView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_content).text.toString() }

    /**
     * Throws NoSuchElementException if no laid-out row has this text.
     */
    private fun tick(list: ListView, content: String) {
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_content).text.toString() == content }
            .findViewById<View>(R.id.iv_finish).performClick()
        // Idling lets the tick's broadcast and the widgets' updates finish before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun todayNotes_tickDone_progress() {
        signIn()
        val launcher = Launcher()
        val milk = note("买牛奶", 0, 0)
        val run = note("跑步", -2, 2)
        note("读书", 0, 0, doneToday = true)
        // A rest-day note: excluded from today, so it counts neither to do nor done.
        note("午睡", -1, 1, restToday = true)
        // J4: three notes count today (the rest-day one doesn't), one of them done
        launcher.add(ToDayNoteProgressWidget::class.java, 3)
        // Three notes count today and one is done. 1 of 3 shows as 33%, and 2 of 3 later shows as
        // 66%, so the percent is cut down rather than rounded.
        assertEquals(listOf("33%", "2", "1"), progress(launcher.shown(ToDayNoteProgressWidget::class.java)))
        assertEquals(CalendarActivity::class.java.name, tap(launcher.shown(ToDayNoteProgressWidget::class.java), R.id.mNoteRootLayout).component!!.className)

        // J3: the list holds the two notes still to do; the title opens the calendar to add one
        launcher.add(TodayNoteWidget::class.java, 4)
        var notes = launcher.shown(TodayNoteWidget::class.java)
        assertEquals(View.VISIBLE, notes.findViewById<View>(R.id.lv_widget).visibility)
        assertEquals(View.GONE, notes.findViewById<View>(R.id.no_data_widget_view).visibility)
        val add = tap(notes, R.id.widget_title)
        assertEquals(CalendarActivity::class.java.name, add.component!!.className)
        assertEquals("START_FLAG_ADD_NOTE", add.getStringExtra("start_flag"))
        var list = noteRows(notes)
        // 读书 is missing because it is done today, and 午睡 because it rests today.
        assertEquals(listOf("跑步", "买牛奶"), rowTexts(list))

        // ticking a row marks the note done today and updates both widgets
        tick(list, "买牛奶")
        // Re-reads the notes from the store to check what the tick saved.
        val openId = app.user!!.openId!!
        val today = formatCalendar(DATE_FORMAT, day(0))
        LocalRepo.getNote(milk.RepoId, openId)!!.let {
            assertEquals(listOf(today), it.completedDatesJsonToList())
            // A one-day note done today is finished outright.
            assertTrue(it.IsFinish)
        }
        assertEquals(listOf("66%", "1", "2"), progress(launcher.shown(ToDayNoteProgressWidget::class.java)))
        notes = launcher.shown(TodayNoteWidget::class.java)
        // The rows are rebuilt, since the earlier factory still holds the list from before the
        // tick.
        list = noteRows(notes)
        assertEquals(listOf("跑步"), rowTexts(list))
        // a note over five days is done today but not finished
        tick(list, "跑步")
        LocalRepo.getNote(run.RepoId, openId)!!.let {
            assertEquals(listOf(today), it.completedDatesJsonToList())
            // The note ends two days from now, so completing today adds a date without finishing
            // it.
            assertFalse(it.IsFinish)
        }
        notes = launcher.shown(TodayNoteWidget::class.java)
        // With nothing left to do, the all-finished view replaces the list.
        assertEquals(View.VISIBLE, notes.findViewById<View>(R.id.all_finished_widget_view).visibility)
        assertEquals(View.GONE, notes.findViewById<View>(R.id.lv_widget).visibility)
        assertEquals(listOf("100%", "0", "3"), progress(launcher.shown(ToDayNoteProgressWidget::class.java)))
        assertEquals(CalendarActivity::class.java.name, tap(notes, R.id.all_finished_widget_view).component!!.className)
    }
}
