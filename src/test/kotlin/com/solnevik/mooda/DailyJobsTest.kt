package com.solnevik.mooda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.COMPACT_DATE_FORMAT
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.todayCalendar
import app.config.AppConfig
import app.dialog.WatchAdDialog
import com.solnevik.mooda.activities.AddDaySentenceActivity
import com.solnevik.mooda.activities.DailySignDetailActivity
import com.solnevik.mooda.activities.DailyTaskActivity
import com.solnevik.mooda.activities.DaySentenceActivity
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.activities.MainActivity
import com.app.core.dialog.ContentDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Jobs F1 (daily task list), F2 (daily check-in) and F7 (day-sentence feed and contributing one). */
@RunWith(MoodaTestRunner::class)
class DailyJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun taskList_checkIn_daySentence() {
        signIn()
        AppConfig.spConfig.put("show_vip_page_date", formatCalendar(COMPACT_DATE_FORMAT, todayCalendar()))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // F1: home → daily tasks; the list comes from the server and "go" on the diary task opens the diary
        home.findViewById<View>(R.id.viewDailyTask).performClick()
        val tasks = Robolectric.buildActivity(DailyTaskActivity::class.java, started(home, DailyTaskActivity::class.java)).setup().get()
        val list = tasks.findViewById<RecyclerView>(R.id.rvDailyTask)
        idleUntil("the task list") { (list.adapter?.itemCount ?: 0) >= 6 }
        findRow(list) { it.findViewById<TextView>(R.id.tvName)?.text == "写一篇日记" }
            .findViewById<View>(R.id.btnComplete).performClick()
        started(tasks, DiaryMoodListActivity::class.java)

        // F2: tapping the unsigned check-in signs in for today: streak 1, coins in the header
        fun signRow() = findRow(list) { it.findViewById<View>(R.id.tvSignDesc) != null }
        assertEquals("未签到", signRow().findViewById<TextView>(R.id.tvSignDesc).text.toString())
        signRow().performClick()
        idleUntil("the check-in") { signRow().findViewById<TextView>(R.id.tvSignDesc).text.toString() == "连续签到1天" }
        assertTrue(ShadowDialog.getShownDialogs().any { it is WatchAdDialog })
        val details = runBlocking { App.mainApi.getSignInDetails() }.data!!
        assertTrue(details.days!!.contains(formatCalendar(DATE_FORMAT, todayCalendar())))
        idleUntil("the coins") { tasks.findViewById<TextView>(R.id.tvCoin).text.toString() == "滚滚币：10" }
        signRow().performClick()
        started(tasks, DailySignDetailActivity::class.java)

        // F7: a contributed sentence shows in the feed; a second one the same day is refused
        val feed = Robolectric.buildActivity(DaySentenceActivity::class.java).setup().get()
        feed.findViewById<View>(R.id.ivAddDaySentence).performClick()
        val add = Robolectric.buildActivity(AddDaySentenceActivity::class.java, started(feed, AddDaySentenceActivity::class.java)).setup().get()
        add.findViewById<EditText>(R.id.etDaySentence).setText("今天也要开开心心")
        add.findViewById<View>(R.id.ivAddDaySentence).performClick()
        idleUntil("the contribution") { add.isFinishing }
        val feed2 = Robolectric.buildActivity(DaySentenceActivity::class.java).setup().get()
        val sentences = feed2.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the sentence in the feed") {
            runCatching { findRow(sentences) { it.findViewById<TextView>(R.id.tvContent)?.text?.toString() == "今天也要开开心心" } }.isSuccess
        }
        val again = Robolectric.buildActivity(AddDaySentenceActivity::class.java).setup().get()
        again.findViewById<EditText>(R.id.etDaySentence).setText("再来一句")
        again.findViewById<View>(R.id.ivAddDaySentence).performClick()
        idleUntil("the once-a-day notice") { ShadowDialog.getLatestDialog() is ContentDialog }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent).text.startsWith("每天只能投稿1次"))
        assertFalse(again.isFinishing)
    }
}
