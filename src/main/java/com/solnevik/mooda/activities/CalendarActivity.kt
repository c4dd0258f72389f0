/*
 * Shows a three-page month calendar (left, middle and right pages in calendarScrollView) whose
 * middle page drives the year/month header, and reacts to EventBus events to redraw it, recolor
 * the week bar, open notes or offer a daily reward. EventBus registration starts in initView and
 * ends in onDestroy, so the subscribers only run while this activity is alive. The companion's
 * selectedDay is shared state: day clicks set it, addNote reads it to date a new note, and
 * onDestroy clears it. Finishing a note can open AwardDialog, whose reward call stores today's
 * date under "finish_note_date" so the dialog is skipped for the rest of that day. Most clicks
 * also report an analytics event to several trackers.
 */
package com.solnevik.mooda.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.WindowManager

import androidx.core.view.children

import app.config.AppConfig
import app.repo.NoteRepo
import app.handler.CalendarErrorHandler
import com.solnevik.mooda.dialogs.ChoiceDateDialog
import app.ads.AdUtils
import app.ads.FaceHelper
import app.ads.UserSession
import me.simple.ktx.click

import com.blankj.utilcode.util.ToastUtils
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.DayBean
import com.solnevik.mooda.beans.FaceBean
import com.solnevik.mooda.beans.db.NoteBean_
import com.solnevik.mooda.beans.event.AddOrUpdateDiaryEvent
import com.solnevik.mooda.beans.event.AddOrUpdateNoteEvent
import com.solnevik.mooda.beans.event.ChangeWeekFirstDayEvent
import com.solnevik.mooda.beans.event.DaySelectedEvent
import com.solnevik.mooda.beans.event.DayViewClickEvent
import com.solnevik.mooda.beans.event.FinishNoteEvent
import com.solnevik.mooda.beans.event.NoteClickEvent
import com.solnevik.mooda.beans.event.RefreshCalendarViewEvent
import com.solnevik.mooda.beans.req.AwardGoldBody
import com.solnevik.mooda.dialogs.AwardDialog
import com.solnevik.mooda.utils.SoundHelper
import com.solnevik.mooda.widget.calendar.CalendarView

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_calendar.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.simple.ktx.logDebug

import me.jessyan.autosize.utils.ScreenUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber.d
import app.ads.DATE_FORMAT
import app.ads.copyCalendar
import app.ads.formatCalendar
import app.ads.getMonthValue
import app.ads.getYear
import app.ads.nextMonth
import app.ads.todayCalendar

class CalendarActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Kept in the companion, so it outlives a single screen until onDestroy clears it; null
         * means no day has been clicked, and addNote then falls back to today.
         */
        var selectedDay: DayBean? = null

        /**
         * startFlag may be null; it is passed unchanged as the "start_flag" extra.
         */
        fun start(activity: Activity, startFlag: String? = null) {
            val starter = Intent(activity, CalendarActivity::class.java)
            starter.putExtra("start_flag", startFlag)
            activity.startActivity(starter)
        }
    }

    override val layoutId get() = R.layout.activity_calendar

    override fun initView() {
        // On API 21 and above the window draws a transparent status bar itself and keeps the
        // navigation bar translucent; older versions only get a translucent status bar. In both
        // cases, fitsSystemWindows on realContent keeps the content clear of the system bars.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        realContent.fitsSystemWindows = true
        // Must happen before any event is posted; onDestroy undoes it.
        EventBus.getDefault().register(this)

        // Posted so it runs after layout, because ivTop reports a height of 0 until it has been
        // measured.
        ivTop.post {
            adjustTopBarHeight()
        }
        rootView.mCaptureViewId = R.id.calendarScrollView
        logDebug("dailydetails.IM", "MaiDian")
        TCAgent.onEvent(App.instance, "dailydetails.IM")
        MobclickAgent.onEvent(App.instance, "dailydetails.IM")
        d("dailydetails.IM")
    }

    override fun initListener() {
        ivCalendarBack.click {
            finish()
        }
        // Runs when a swipe settles: the middle page becomes the header month, and fillType says
        // which side page must be refilled. 1 refills the left page with the month before the
        // middle one, 2 refills the right page with the month after it, and any other value
        // refills nothing. The logging loop casts every child to CalendarView, so a child of
        // another type would throw here.
        calendarScrollView.setOnScrollEndListener { fillType: Int ->
            for (i in 0 until calendarScrollView.childCount) {
                val child = calendarScrollView.getChildAt(i) as CalendarView
                logDebug("type == ${child.type}")
            }
            val calendar = calendarScrollView.middleView.getCalendar()
            updateYearMonth(calendar)
            logDebug("fillType == $fillType")
            when (fillType) {
                1 -> {
                    // Calendar.add rolls the year as needed: a middle page showing January 2024
                    // makes the left page December 2023.
                    calendarScrollView.leftView.setCalendar(
                        copyCalendar(calendar).apply {
                            add(Calendar.MONTH, -1)
                        }
                    )
                    logDebug("Schedule.left.C", "MaiDian")
                    TCAgent.onEvent(App.instance, "Schedule.left.C")
                    MobclickAgent.onEvent(App.instance, "Schedule.left.C")
                    d("Schedule.left.C")
                }
                2 -> {
                    calendarScrollView.rightView.setCalendar(nextMonth(calendar))
                    logDebug("Schedule.right.C", "MaiDian")
                    TCAgent.onEvent(App.instance, "Schedule.right.C")
                    MobclickAgent.onEvent(App.instance, "Schedule.right.C")
                    d("Schedule.right.C")
                }
            }
        }
        ivAddNote.click {
            addNote()
            SoundHelper.playButtonSound()

            logDebug("Schedule.content.C", "MaiDian")
            TCAgent.onEvent(App.instance, "Schedule.content.C")
            MobclickAgent.onEvent(App.instance, "Schedule.content.C")
            d("Schedule.content.C")
        }
        viewChoiceDate.click {
            showChoiceDateDialog()

            logDebug("Schedule.time.C", "MaiDian")
            TCAgent.onEvent(App.instance, "Schedule.time.C")
            MobclickAgent.onEvent(App.instance, "Schedule.time.C")
            d("Schedule.time.C")
        }
    }

    override fun initData() {
        // The first screen always opens on the current month.
        showCalendar(todayCalendar())
    }

    /**
     * Moves all pages to the month of the given calendar and syncs the header; refreshCalendar
     * calls it with the middle page's own calendar to redraw without moving.
     */
    fun showCalendar(calendar: Calendar) {
        calendarScrollView.setCalendar(calendar)
        updateYearMonth(calendar)
    }

    /**
     * Each data-change event only redraws the visible month, so new or edited diaries and notes
     * show up right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddOrUpdateDiaryEvent(event: AddOrUpdateDiaryEvent) {
        refreshCalendar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddOrUpdateNoteEvent(event: AddOrUpdateNoteEvent) {
        refreshCalendar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCalendarViewEvent(event: RefreshCalendarViewEvent) {
        refreshCalendar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishNoteEvent(event: FinishNoteEvent) {
        // True only when a date is stored and it equals today in DATE_FORMAT. An empty value (no
        // reward yet) or an earlier date gives false, so the dialog opens.
        val lastDateFinishTaskAndGetAward =
            if (AppConfig.spConfig.getString("finish_note_date").isEmpty()) {
                false
            } else {
                formatCalendar(
                    DATE_FORMAT,
                    todayCalendar()
                ) == AppConfig.spConfig.getString("finish_note_date")
            }
        if (!lastDateFinishTaskAndGetAward) {
            // A user counts as VIP only while logged in; the !! relies on user being set whenever
            // isLoggedOut is false.
            val isVip = App.instance.let {
                if (it.isLoggedOut.not()) {
                    App.instance.user!!.isUsefulVip()
                } else {
                    false
                }
            }
            // The dialog is shown first and filled in afterwards. VIPs see the play-reward variant
            // with tea text, others the watch-reward variant with drink text.
            val dialog = AwardDialog(this).apply {
                show()
                setOnDismissListener { dialog: DialogInterface ->

                }
                setDesc(
                    "一个人最大的敌人是自己，没有完不成的任务，"
                            + "只有失去信心的自己"
                )
                if (isVip) {
                    showPlayReward()
                    setBottomTeaText()
                } else {
                    showWatchReward()
                    setBottomDrinkText()
                }
                startToAwardClick()
                // VIPs claim at once; others must finish an ad first. onReward claims the award,
                // and onClose clears the loading state whether or not a reward followed.
                setWatchBtnClick {
                    if (isVip) {
                        getAward(this)
                    } else {
                        showLoading()
                        AdUtils.showWatchAdOrVip(
                            this@CalendarActivity,
                            onReward = { getAward(this) },
                            onClose = { hideLoading() }
                        )
                    }
                }
            }
        }
    }

    /**
     * Calls the gold API on the IO dispatcher, then resumes on the caller's context to hide
     * loading and show the outcome. On failure the server's msg is toasted and the dialog stays
     * open, so the user can try again. Only on success is today's date stored, which stops
     * onFinishNoteEvent from offering the reward again today, and the dialog is dismissed.
     * Exceptions thrown in the coroutine go to CalendarErrorHandler.
     */
    private fun getAward(currentDialog: AwardDialog) {
        showLoading()
        val exception = CalendarErrorHandler(CoroutineExceptionHandler, this)
        // May be null for a user without a session; it is sent in the body as it is.
        val openId = UserSession.getOpenIdOrNull()
        val body = AwardGoldBody(openId, 1002)
        launch(exception) {
            // 获取结果数据
            val result = withContext(Dispatchers.IO) {
                App.mainApi.awardGold(body)
            }
            hideLoading()
            if (result.isFailure()) {
                ToastUtils.showShort(result.msg)
            } else {
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0).show("获取奖励成功")
                AppConfig.spConfig.put(
                    "finish_note_date", formatCalendar(
                        DATE_FORMAT,
                        todayCalendar()
                    )
                )
                currentDialog.dismiss()
            }
        }
    }

    /**
     * The dialog only calls back on confirm, and then jumps the calendar to the chosen date.
     */
    private fun showChoiceDateDialog() {
        val dialog = ChoiceDateDialog(this)
        dialog.show()
        val dialogAction: (Calendar) -> Unit = {
            setCalendarOnView(it)

            logDebug("Schedule.oktime.C", "MaiDian")
            TCAgent.onEvent(App.instance, "Schedule.oktime.C")
            MobclickAgent.onEvent(App.instance, "Schedule.oktime.C")
            d("Schedule.oktime.C")
        }
        dialog.setOnSureClickListener2(dialogAction)
    }

    private fun setCalendarOnView(calendar: Calendar) {
        calendarScrollView.setCalendar(calendar)
        updateYearMonth(calendar)
    }

    /**
     * The header shows the year as a plain number and the month with the 月 suffix, so a month
     * value of 3 reads "3月".
     */
    private fun updateYearMonth(calendar: Calendar) {
        val year = getYear(calendar)
        val month = getMonthValue(calendar)
        tvYear.text = year.toString()
        tvMonth.text = "%s月".format(month)
        tvYear.includeFontPadding = false
        tvMonth.includeFontPadding = false
    }

    override fun onResume() {
        super.onResume()
        val lastScheduleOpenTime2 = System.currentTimeMillis()

        val costMessage = "日程页-耗时：${lastScheduleOpenTime2 - MainActivity.lastScheduleOpenTime}"
    }

    /**
     * isRegistered guards unregister. Clearing selectedDay stops the next opening of this screen
     * from reusing a stale day.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().let { eventBus ->
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this)
            }
        }
        selectedDay = null
    }

    /**
     * Notes can be edited only by a logged-in user. The editor opens only if the clicked note's
     * RepoId is among the active notes of the current openId; otherwise a toast says the note
     * can't be edited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoteClickEvent(event: NoteClickEvent) {
        val noteId = event.noteBean.RepoId
        val isLoggedIn = App.instance.isLoggedOut.not()
        if (isLoggedIn) {
            val currentOpenId = App.instance.user!!.openId!!
            // 必须查询出结果
            val query = NoteRepo.queryActiveByOpenId(currentOpenId).apply {
                equal(NoteBean_.RepoId, noteId)
            }
            if (query.build().count() > 0) {
                AddOrUpdateNoteActivity.start(this, noteId)
            } else {
                ToastUtils.showShort(R.string.toast_can_not_edit_note)
            }
        } else {
            ToastUtils.showShort(R.string.require_login)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDayViewClickEvent(event: DayViewClickEvent) {
        // Stored so a later tap on add creates the note on this day instead of today.
        selectedDay = event.bean
        //记录当前点击的日期
        logDebug("homedaily.C ---- dailydetails.IM", "MaiDian")
        TCAgent.onEvent(App.instance, "homedaily.C", "dailydetails.IM")
        MobclickAgent.onEvent(
            App.instance,
            "homedaily.C",
            "dailydetails.IM"
        )
        d("homedaily.C" + " ---- " + "dailydetails.IM")
    }

    /**
     * While any page reports a selected month, back reloads every page instead of leaving; once no
     * page is selected, back closes the screen as usual.
     */
    override fun onBackPressed() {
        if (calendarScrollView.children.any {
                it is CalendarView && it.isMonthSelected()
            }) {
            calendarScrollView.children.forEach {
                if (it is CalendarView) {
                    it.reloadMonth()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeWeekFirstDayEvent(event: ChangeWeekFirstDayEvent) {
        // Week labels are rebuilt before the redraw, so the header and the day grid use the same
        // first weekday.
        weekView.addWeekLabels()
        refreshCalendar()
    }

    private fun refreshCalendar() {
        showCalendar(calendarScrollView.middleView.getCalendar())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDaySelectedEvent(event: DaySelectedEvent) {
        // No diary for the day gives background 2. Otherwise a BLUE face gives 1, RED gives 3, and
        // any other color gives 4. A missing face code is passed on as null, so FaceHelper decides
        // its color.
        if (event.diary == null) {
            weekView.setBackgroundResource(R.drawable.bg_bottom_calendar_2)
            return
        }
        val faceExtras = event.diary!!.getFaceExtras()
        val faceColor = FaceHelper.getFaceColor(faceExtras?.code)
        when (faceColor) {
            FaceBean.FaceColor.BLUE -> {
                weekView.setBackgroundResource(R.drawable.bg_bottom_calendar_1)
            }
            FaceBean.FaceColor.RED -> {
                weekView.setBackgroundResource(R.drawable.bg_bottom_calendar_3)
            }
            else -> {
                weekView.setBackgroundResource(R.drawable.bg_bottom_calendar_4)
            }
        }
    }

    private fun adjustTopBarHeight() {
        // For example, with ivTop 300 px tall and a 60 px status bar, topBar becomes 240 px,
        // because the transparent status bar already covers the top of ivTop.
        topBar.layoutParams.height = (ivTop.height - ScreenUtils.getStatusBarHeight())
        topBar.requestLayout()
    }

    private fun addNote() {
        if (App.instance.isLoggedOut) {
            ToastUtils.showShort(R.string.require_login)
        } else {
            val me = App.instance.user!!

            // The note's date is the clicked day, or today if none was clicked.
            val calendar = selectedDay?.calendar ?: todayCalendar()
            val currentOpenId = me.openId!!
            // 统计当天的备忘录
            val today = formatCalendar(DATE_FORMAT, calendar)
            // Counts the user's active notes that touch the chosen day. The start and end times
            // are compared as strings against the DATE_FORMAT day, with startsWith catching times
            // on that day itself. This only works if text order matches date order.
            val query =
                NoteRepo.queryActiveByOpenId(currentOpenId).apply {
                    less(NoteBean_.StartTime, today)
                    or()
                    startsWith(NoteBean_.StartTime, today)
                    and()
                    greater(NoteBean_.EndTime, today)
                    or()
                    startsWith(NoteBean_.EndTime, today)
                    order(NoteBean_.StartTime, 0)
                }
            val result = query.build().count()
            // The ad check comes first: at 4 or more notes with video ads enabled, the ad dialog
            // shows even past 15 notes. With ads off, 14 notes open the editor and 15 show the
            // limit toast.
            if (result >= 4 && AppConfig.shouldShowVideoAd()) {
                AdUtils.showWatchAdDialog(this, R.string.tips_watch_video_tips)
            } else if (result >= 15) {
                ToastUtils.showShort(R.string.toast_can_not_add_more_note_than_15)
                logDebug("Limit15Windows.C ---- Limit15Windows.IM", tag = "MaiDian")
                TCAgent.onEvent(App.instance, "Limit15Windows.C", "Limit15Windows.IM")
                MobclickAgent.onEvent(
                    App.instance,
                    "Limit15Windows.C",
                    "Limit15Windows.IM"
                )
                d("Limit15Windows.C" + " ---- " + "Limit15Windows.IM")
            } else {
                AddOrUpdateNoteActivity.start(this, calendar)
                logDebug("add.found.C", "MaiDian")
                TCAgent.onEvent(App.instance, "add.found.C")
                MobclickAgent.onEvent(App.instance, "add.found.C")
                d("add.found.C")
            }
        }
    }
}
