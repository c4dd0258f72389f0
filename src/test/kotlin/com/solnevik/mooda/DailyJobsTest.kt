package com.solnevik.mooda

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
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
import com.solnevik.mooda.dialogs.GetBadgeDialog
import com.solnevik.mooda.fragments.daily.AvatarFrameFragment
import com.solnevik.mooda.fragments.daily.DailyTaskFragment
import com.solnevik.mooda.fragments.daily.MedalFragment
import com.app.core.dialog.ContentDialog
import kotlinx.coroutines.job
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

/** Jobs F1 (daily task list), F2 (daily check-in), F5 (the push task), F3 (medals), F4 (avatar frames) and F7 (day-sentence feed and contributing one). */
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

        // F5: with notifications off, "go" on the push task opens their settings; back with them on, the task is done
        val notifications = shadowOf(App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        notifications.setNotificationsEnabled(false)
        var pushRow: View? = null // taken as found: the check-in's reloads of the list may still redraw it
        idleUntil("the push task") { pushRow = runCatching { findRow(list) { it.findViewById<TextView>(R.id.tvName)?.text == "开启推送" } }.getOrNull(); pushRow != null }
        pushRow!!.findViewById<View>(R.id.btnComplete).performClick()
        fun pushTaskDone() = runBlocking { App.mainApi.getUserTaskList() }.data!!.flatMap { it.taskData.orEmpty() }.any { it.key == "OpenPush" && it.isComplete }
        // F5: back with them still off (once the screen's work is over), the task is not done; "go" again, back with them on
        shadowOf(tasks).receiveResult(shadowOf(tasks).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val daily = tasks.supportFragmentManager.fragments.filterIsInstance<DailyTaskFragment>().single()
        idleUntil("the return handled") { daily.lifecycleScope.coroutineContext.job.children.none() }
        assertFalse("the push task done with notifications still off", pushTaskDone())
        findRow(list) { it.findViewById<TextView>(R.id.tvName)?.text == "开启推送" }.findViewById<View>(R.id.btnComplete).performClick()
        val settings = shadowOf(tasks).nextStartedActivityForResult
        notifications.setNotificationsEnabled(true)
        shadowOf(tasks).receiveResult(settings.intent, Activity.RESULT_OK, null)
        idleUntil("the push task done") { pushTaskDone() }

        // F4: the frame tab, opened first, shows the check-in frame not yet earned
        val frames = tabList(tasks, "头像框", AvatarFrameFragment::class.java, R.id.rvAvatar)
        fun frameButton() = findRow(frames) { it.findViewById<TextView>(R.id.tv_desc).text == "坚持签到头像框" }.findViewById<View>(R.id.btn_status)
        fun frameLook() = shadowOf(frameButton().background).createdFromResId
        assertEquals(R.drawable.bg_nav_selected, frameLook())
        // F4: a frame not yet earned offers its task: the diary frame's button opens the mood diary to write one
        findRow(frames) { it.findViewById<TextView>(R.id.tv_desc).text == "日记达人头像框" }.findViewById<View>(R.id.btn_status).performClick()
        started(tasks, DiaryMoodListActivity::class.java)

        // F3: the day signed earns the check-in medal: raised to level 1, worn on the profile, taken off
        val medals = tabList(tasks, "勋章本", MedalFragment::class.java, R.id.rvMedal)
        // the diary medal, not yet earned, offers "去完成", which opens the mood diary to write one
        findRow(medals) { it.findViewById<TextView>(R.id.tvDesc).text == "日记达人" }.findViewById<View>(R.id.btnStatus).performClick()
        started(tasks, DiaryMoodListActivity::class.java)
        fun medal() = findRow(medals) { it.findViewById<TextView>(R.id.tvDesc).text == "坚持签到" }
        fun adorn() = medal().findViewById<TextView>(R.id.tvAdorn)
        assertFalse(adorn().isEnabled)
        medal().findViewById<View>(R.id.btnStatus).performClick()
        idleUntil("level 1") { ShadowDialog.getLatestDialog() is GetBadgeDialog && adorn().isEnabled }
        assertEquals("佩戴", adorn().text.toString())
        adorn().performClick()
        idleUntil("the medal worn") { adorn().text.toString() == "取下来" }
        fun myExtra() = runBlocking { App.mainApi.getSecretUserData(App.instance.openId!!) }.data!!.userExtraData!!
        fun badges() = myExtra().badgeData!!
        assertTrue(badges().single().picture.contains("badge_SignIn_1"))
        adorn().performClick()
        idleUntil("the medal taken off") { adorn().text.toString() == "佩戴" }
        assertTrue(badges().isEmpty())

        // F4: the medal's level brought its avatar frame: back on the frame tab it is earned, worn, then taken off
        assertTrue(frames === tabList(tasks, "头像框", AvatarFrameFragment::class.java, R.id.rvAvatar))
        fun frame() = myExtra().headPhotoFramePicture
        idleUntil("the frame earned") { frameLook() == R.drawable.bg_event_job }
        frameButton().performClick()
        idleUntil("the frame worn") { frameLook() == R.drawable.bg_wear }
        assertTrue(frame()!!.contains("frame_SignIn"))
        frameButton().performClick()
        idleUntil("the frame taken off") { frameLook() == R.drawable.bg_event_job }
        assertEquals(null, frame())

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

/** Opens the [tab] of the daily screen and waits until its page, a [page], has loaded its list [listId]. */
private fun tabList(tasks: DailyTaskActivity, tab: String, page: Class<*>, listId: Int): RecyclerView {
    findText(tasks.findViewById(R.id.indicator), tab).performClick()
    var list: RecyclerView? = null
    idleUntil("the list of $tab") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        list = tasks.supportFragmentManager.fragments.firstOrNull { page.isInstance(it) }?.view?.findViewById(listId)
        (list?.adapter?.itemCount ?: 0) > 0
    }
    return list!!
}
