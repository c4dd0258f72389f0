package com.solnevik.mooda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads.formatMidnight
import app.ads.todayMidnight
import app.repo.DiaryRepo
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.activities.AddOrUpdateDiaryActivity
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.activities.DiaryDetailListActivity
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.activities.YearMoodActivity
import com.solnevik.mooda.beans.MoodFaceListItemBean
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.resp.DailyTaskBean
import com.solnevik.mooda.dialogs.ShareDialog
import com.solnevik.mooda.ui.ShareActivity
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * Jobs C1 (the mood diary by month), C6 (the year overview), C4 (the diary list of a month, paging
 * back a month) and C5 (share a diary as an image) over two stored diaries: today's and one on the
 * 10th of last month.
 */
@RunWith(MoodaTestRunner::class)
class DiaryListJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun store(uid: Long, day: Calendar, title: String) = DiaryEntity.createDiary().also {
        it.Time = formatMidnight(day)
        it.Title = title
        it.FaceCode = "calm"
        it.Content = "$title text"
        DiaryRepo.save(uid, it)
    }

    /** The cell of [day] on its month page of the mood diary, paged and scrolled to as a user would. */
    private fun dayCell(pager: ViewPager2, day: Calendar): View {
        var cell: View? = null
        idleUntil("the cell of ${day.time}") {
            val page = (pager.adapter as MultiTypeAdapter).items.indexOfFirst {
                (it as MoodFaceListItemBean).calendar.get(Calendar.MONTH) == day.get(Calendar.MONTH)
            }
            if (page >= 0 && pager.currentItem != page) pager.setCurrentItem(page, false)
            val month = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)?.itemView
            val grid = month?.findViewById<RecyclerView>(R.id.grid_view)
            grid?.scrollToPosition(day.get(Calendar.DAY_OF_MONTH) - 1)
            cell = grid?.findViewHolderForAdapterPosition(day.get(Calendar.DAY_OF_MONTH) - 1)?.itemView
            cell != null
        }
        return cell!!
    }

    private fun shareTaskDone() = runBlocking { App.mainApi.getUserTaskList() }.data!!
        .flatMap { it.taskData.orEmpty() }.any { it.key == DailyTaskBean.KEY_SHARE && it.isComplete }

    @Test
    fun monthFaces_monthList_shareImage() {
        val user = signIn()
        val today = todayMidnight()
        val lastMonth = todayMidnight().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
        store(user.id, (lastMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 10) }, "older")
        val todays = store(user.id, today, "today")

        // C1: this month's grid shows today's face; tapping it opens the diary list at it
        val moods = Robolectric.buildActivity(DiaryMoodListActivity::class.java).setup().get()
        val pager = moods.findViewById<ViewPager2>(R.id.viewPagerMoodFace)
        val todayCell = dayCell(pager, today)
        assertEquals(View.VISIBLE, todayCell.findViewById<View>(R.id.ivDiaryImage).visibility)
        todayCell.findViewById<View>(R.id.ivDiaryImage).performClick()
        val listIntent = nextStarted(moods, DiaryDetailListActivity::class.java)
        assertEquals(todays.LocalId, listIntent.getStringExtra("tag_diary_id"))
        // the month before is paged in above; an empty day there asks for a mood for that day
        val firstDay = dayCell(pager, lastMonth)
        assertEquals("1", firstDay.findViewById<TextView>(R.id.tvDate).text.toString())
        firstDay.findViewById<View>(R.id.tvDate).performClick()
        assertEquals(lastMonth.timeInMillis, nextStarted(moods, ChoiceDiaryMoodActivity::class.java).getLongExtra("tag_time", 0))

        // C6: the year overview lists this year's months; choosing January brings the mood diary there
        moods.findViewById<View>(R.id.ivYearMood).performClick()
        val yearRequest = nextStarted(moods, YearMoodActivity::class.java)
        val year = Robolectric.buildActivity(YearMoodActivity::class.java, yearRequest).setup().get()
        val years = year.findViewById<RecyclerView>(R.id.rvYearMood)
        var january: View? = null
        idleUntil("this year's months") {
            val months = years.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.month_recycler)
            january = months?.findViewHolderForAdapterPosition(0)?.itemView
            january != null
        }
        assertEquals("一月", january!!.findViewById<TextView>(R.id.tvTitle).text.toString())
        january!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(year).resultCode)
        shadowOf(moods).receiveResult(yearRequest, Activity.RESULT_OK, shadowOf(year).resultIntent)
        fun shownMonths() = (pager.adapter as MultiTypeAdapter).items.map { (it as MoodFaceListItemBean).calendar }
            .map { it.get(Calendar.YEAR) to it.get(Calendar.MONTH) }
        // the pages around it load too, each once: December before it, February after it unless that is still to come
        val thisYear = today.get(Calendar.YEAR)
        val around = listOf(thisYear - 1 to Calendar.DECEMBER, thisYear to Calendar.JANUARY) +
            if (today.get(Calendar.MONTH) > Calendar.JANUARY) listOf(thisYear to Calendar.FEBRUARY) else emptyList()
        idleUntil("January and its neighbours") { shownMonths().size >= around.size && moods.lifecycleScope.coroutineContext.job.children.none { it.isActive } }
        assertEquals(around, shownMonths())
        assertEquals(thisYear to Calendar.JANUARY, shownMonths()[pager.currentItem])

        // C4: the list holds this month; pulling down adds last month above it
        val list = Robolectric.buildActivity(DiaryDetailListActivity::class.java, listIntent).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_moodList)
        fun titles() = (rv.adapter as MultiTypeAdapter).items.map { (it as DiaryEntity).Title }
        idleUntil("this month's diaries") { titles() == listOf("today") }
        list.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        idleUntil("last month's diaries") { titles() == listOf("older", "today") }
        var item: View? = null
        idleUntil("the items laid out") { item = rv.findViewHolderForAdapterPosition(1)?.itemView; item != null }
        item!!.performClick()
        assertEquals(todays.LocalId, nextStarted(list, AddOrUpdateDiaryActivity::class.java).getStringExtra("tag_diary_id"))

        // C5: the item's share opens the share page of that diary; 1:1 squares it; QQ shares it
        item!!.findViewById<View>(R.id.iv_shareMood).performClick()
        val share = Robolectric.buildActivity(ShareActivity::class.java, nextStarted(list, ShareActivity::class.java)).setup().get()
        assertEquals("today", share.findViewById<TextView>(R.id.tv_diaryTitle).text.toString())
        assertEquals("today text", share.findViewById<TextView>(R.id.et_diaryContent).text.toString())
        share.findViewById<View>(R.id.view_1_by_1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val content = share.findViewById<View>(R.id.diary_content)
        assertEquals(content.layoutParams.width, content.layoutParams.height)
        share.findViewById<View>(R.id.iv_share).performClick()
        (ShadowDialog.getLatestDialog() as ShareDialog).findViewById<View>(R.id.view_qq).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).nextStartedActivity.action)
        idleUntil("the share task on the server") { shareTaskDone() }
    }
}

/** Job C1 from the 31st: paging back a month loads each month once (App and its clients keep static state: own class). */
@RunWith(MoodaTestRunner::class)
class DiaryMonthPagingJobTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun startedOnThe31st_pagingBackLoadsEachMonthOnce() {
        signIn()
        val march31 = todayMidnight().apply { set(get(Calendar.YEAR) - 1, Calendar.MARCH, 31) }
        // C1: the mood diary opened on 31 March of last year; its February page is paged to
        val moods = Robolectric.buildActivity(DiaryMoodListActivity::class.java,
            Intent(App.instance, DiaryMoodListActivity::class.java).putExtra("extras_calendar", march31)).setup().get()
        val pager = moods.findViewById<ViewPager2>(R.id.viewPagerMoodFace)
        fun shownMonths() = (pager.adapter as MultiTypeAdapter).items.map { (it as MoodFaceListItemBean).calendar.get(Calendar.MONTH) }
        fun loaded() = moods.lifecycleScope.coroutineContext.job.children.none { it.isActive }
        idleUntil("February paged in") { Calendar.FEBRUARY in shownMonths() && loaded() }
        pager.setCurrentItem(shownMonths().indexOf(Calendar.FEBRUARY), false)
        // its neighbours load, each once: January before it, March (and April) after it
        idleUntil("January paged in") { Calendar.JANUARY in shownMonths() && loaded() }
        assertEquals(listOf(Calendar.JANUARY, Calendar.FEBRUARY, Calendar.MARCH, Calendar.APRIL), shownMonths())
    }
}
