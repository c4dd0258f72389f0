/*
 * Shows a vertical pager of months, each page a MoodFaceListItemBean holding one DayItemBean per
 * day with that day's diary, and grows the pager by one month at either end as the user scrolls.
 * initData loads the starting month, and pageChangeListener then requests the neighbours of each
 * selected page through getPreMonthData and getNextMonthData. All of these build pages with
 * getMonthData on the IO dispatcher. monthCache and moodItems are the shared state: monthCache
 * records which months are already in the pager, and moodItems is the adapter's list in pager
 * order. EventBus events about added, updated or deleted diaries rebuild the selected page in
 * place.
 */
package com.solnevik.mooda.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.simple.proxy.ARProxy
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.viewpager2.widget.ViewPager2
import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.loadCenterCrop
import me.simple.ktx.registerOnCreate
import app.ads.FaceHelper
import app.ui.binder.MoodFaceItemBinder
import app.repo.DiaryRepo
import app.sticker.StickerLayout
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.simple.spiderman.SpiderMan
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.MoodFaceListItemBean
import com.solnevik.mooda.beans.db.DiaryEntity_
import com.solnevik.mooda.beans.event.AddOrUpdateDiaryEvent
import com.solnevik.mooda.beans.event.DelDiaryEvent
import com.solnevik.mooda.beans.event.EditDiaryEvent
import com.solnevik.mooda.beans.event.WillAddDiaryEvent
import com.solnevik.mooda.dialogs.ChoiceDateDialog
import com.solnevik.mooda.utils.SoundHelper
import me.simple.multistateview.MultiStateView
import kotlinx.android.synthetic.main.activity_mood_list.*
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import me.simple.ktx.logDebug
import timber.log.Timber
import app.ads.DATE_FORMAT
import app.ads.copyCalendar
import app.ads.formatCalendar
import app.ads.getDayOfMonth
import app.ads.isSameDay
import app.ads.nextMonth
import app.ads.todayMidnight

@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class DiaryMoodListActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DiaryMoodListActivity::class.java))
        }
    }

    /**
     * Backing list of the adapter, so an index here is a pager position, with the earliest month
     * first because earlier months are inserted at 0 and later ones appended.
     */
    private val moodItems = mutableListOf<MoodFaceListItemBean>()
    /**
     * The adapter wraps this same list object, so every change to moodItems must be followed by a
     * notify call.
     */
    val adapter = MultiTypeAdapter(moodItems)

    /**
     * Lazy so it attaches to viewPagerMoodFace on first use, after the layout exists; the
     * showLoading call in getCurrentMonthData is what creates it.
     */
    private val statusHelper: MultiStateView by lazy {
        MultiStateView.Builder().apply { setLoadingState(StickerLayout()) }.attach(viewPagerMoodFace)
    }
    /**
     * Month of the selected page, set by onPageSelected and rebuilt by refreshCurrentMonth; it
     * stays at today until a page is selected.
     */
    private var currentCalendar = todayMidnight()

    override val layoutId: Int
        get() = R.layout.activity_mood_list
    /**
     * Fixed when the activity is created; it stops forward paging past the current month and marks
     * the Today cell.
     */
    private val todayCalendar = todayMidnight()

    override fun initData() {
        // Without a logged-in user nothing loads and the pager stays empty, so onPageSelected
        // returns early as well.
        if (!App.instance!!.isLoggedIn) return

        // A caller can open a given month by passing a Calendar under "extras_calendar"; otherwise
        // the current month is shown.
        val calendar: Calendar = if (intent.hasExtra("extras_calendar")) {
            intent.getSerializableExtra("extras_calendar") as Calendar
        } else {
            todayCalendar
        }
        getCurrentMonthData(calendar)
    }

    override fun initListener() {
        ivBack.setOnClickListener(this::onBackClick)
        ivAddDiary.singleClick {
            showChoiceDateDialog()
            SoundHelper.playButtonSound()
        }
        ivYearMood.singleClick {
            val intent = Intent(this, YearMoodActivity::class.java)
            // The year screen returns a chosen month under "calendar", and getCurrentMonthData
            // replaces the whole pager with that month.
            if (!isDestroyed && !isFinishing) {
                // the result is delivered through a headless proxy fragment
                ARProxy.with(this).putExtras(intent).getResult(110) { requestCode, resultCode, data ->
                    if (requestCode == 110 && resultCode == Activity.RESULT_OK && data != null) {
                        val calendar = data.getSerializableExtra("calendar") as Calendar
                        getCurrentMonthData(calendar)
                    }
                }
            }
            // The same event name goes to the debug log, both analytics agents and Timber, and
            // this happens even when the request above was skipped.
            logDebug("Picture.year.C", "MaiDian")
            TCAgent.onEvent(App.instance!!, "Picture.year.C")
            MobclickAgent.onEvent(App.instance!!, "Picture.year.C")
            Timber.d("Picture.year.C")
        }
    }

    override fun initView() {
        com.jaeger.library.StatusBarUtil.setLightMode(this)
        // Registration lets the four @Subscribe handlers below receive events on the main thread.
        EventBus.getDefault().registerOnCreate(this)
        rootView.loadCenterCrop(2131230859)
        // Every page is a MoodFaceListItemBean, so one binder covers all items.
        adapter.register(MoodFaceListItemBean::class, MoodFaceItemBinder())
        viewPagerMoodFace.orientation = ViewPager2.ORIENTATION_VERTICAL
        viewPagerMoodFace.registerOnPageChangeCallback(pageChangeListener)

        viewPagerMoodFace.adapter = adapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddDiaryEvent(event: WillAddDiaryEvent) {
        ChoiceDiaryMoodActivity.launch(this, event.calendar.timeInMillis)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddOrUpdateDiaryEvent(event: AddOrUpdateDiaryEvent) {
        // Both add/update and delete rebuild only the selected month; other months in the pager
        // keep their old diaries until they are loaded again.
        refreshCurrentMonth()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelDiaryEvent(event: DelDiaryEvent) {
        refreshCurrentMonth()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditDiaryEvent(event: EditDiaryEvent) {
        DiaryDetailListActivity.start(this, event.id)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun showChoiceDateDialog() {

        val dialog = ChoiceDateDialog(this)
        dialog.show()


        // The chosen day is checked against active diaries by testing whether DiaryEntity_.Time
        // starts with the day formatted by DATE_FORMAT, so a new diary is started only for a day
        // without one.
        dialog.setOnSureClickListener2 {
            if (App.instance!!.isLoggedOut) {
                ToastUtils.showShort(2131755215)
            } else {
                val user = App.instance!!.user!!
                val dateterm = formatCalendar(DATE_FORMAT, it)
                val builder = DiaryRepo.queryActive()
                builder.startsWith(DiaryEntity_.Time, dateterm)
                // a diary already exists for the chosen day
                if (builder.build().count() > 0L) {
                    ToastUtils.showShort("当天已经有日记了哟(＾Ｕ＾)")
                } else {
                    // The dialog stays open when the user is logged out or the day is taken, so
                    // another date can be picked.
                    dialog.dismiss()
                    ChoiceDiaryMoodActivity.launch(this, it.timeInMillis)
                }
            }
        }
    }

    /**
     * Replaces every page with the single month that contains calendar; clearing monthCache lets
     * onPageSelected fetch that month's neighbours again.
     */
    private fun getCurrentMonthData(calendar: Calendar) {
        // loading state
        statusHelper.showLoading()

        lifecycleScope.launch(LoadExceptionHandler(this)) {
            // whenResumed suspends the block until the activity is resumed, so a month picked on
            // the year screen is applied only after returning here.
            whenResumed {
                val data = withContext(Dispatchers.IO) {
                    getMonthData(calendar)
                }
                monthCache.clear()
                // The key is moved to day 1, the same form onPageSelected builds its keys in, so a
                // calendar on the 17th of a month is stored under the 1st of that month.
                monthCache[copyCalendar(calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }] = data
                // content state
                statusHelper.showContent()
                moodItems.clear()
                moodItems.add(data)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Installed only on getCurrentMonthData's coroutine: an uncaught failure during that load
     * switches the pager to its error state and hands the throwable to SpiderMan.
     */
    private class LoadExceptionHandler constructor(private val activity: DiaryMoodListActivity,) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // error state
            activity.statusHelper.showError()
            SpiderMan.show(exception)
        }
    }

    /**
     * Rebuilds the month of currentCalendar and writes it over the page at the pager's current
     * position, so the page count does not change.
     */
    private fun refreshCurrentMonth() {
        lifecycleScope.launch{
            val data = getMonthData(currentCalendar)
            monthCache[currentCalendar] = data
            moodItems[viewPagerMoodFace.currentItem] = data
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Prepends the month before the selected one; inserting at 0 shifts every existing page up by
     * one position, and notifyItemInserted(0) reports just that insertion.
     */
    private fun getPreMonthData(calendar: Calendar) {
        // posted, not run at once: onPageSelected calls this inside the pager's layout pass
        lifecycleScope.launch(Dispatchers.Main) {
            val data = getMonthData(calendar)
            // a page selected again while this month loads asks for it twice; the later answer adds nothing
            if (monthCache.containsKey(calendar)) return@launch
            monthCache[calendar] = data
            moodItems.add(0, data)
            adapter.notifyItemInserted(0)
        }
    }

    /**
     * Appends the month after the selected one, mirroring getPreMonthData at the other end of the
     * list.
     */
    private fun getNextMonthData(calendar: Calendar) {
        // posted, not run at once: onPageSelected calls this inside the pager's layout pass
        lifecycleScope.launch(Dispatchers.Main) {
            val data = getMonthData(calendar)
            // a page selected again while this month loads asks for it twice; the later answer adds nothing
            if (monthCache.containsKey(calendar)) return@launch
            monthCache[calendar] = data
            moodItems.add(data)
            adapter.notifyItemInserted(moodItems.lastIndex)
        }
    }


    /**
     * Gives the number of day cells to build: the full length for any other month, or the days up
     * to and including today for the current month. For example, on the 12th of a 31-day month the
     * current month gets 12 cells, while a past 30-day month gets 30.
     */
    private fun getDaysInMonth(calendar: Calendar): Int {
        val today = todayMidnight()
        return if (today.get(Calendar.YEAR) != calendar.get(Calendar.YEAR) || today.get(Calendar.MONTH) != calendar.get(
                Calendar.MONTH
            )
        ) {
            calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        } else {
            getDayOfMonth(today)
        }
    }

    /**
     * Keyed by Calendar equality on the first day of each month, so a key matches only a calendar
     * with the same instant and settings.
     */
    private val monthCache = mutableMapOf<Calendar, MoodFaceListItemBean>()
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Until the first load finishes there are no pages to read.
            if (moodItems.isEmpty()) {
                return
            }
            val monthData = moodItems[position]
            currentCalendar = monthData.calendar

            // The calendar is copied so that set() and add() do not move currentCalendar. Cache
            // keys are first days of months.
            val monthStart = copyCalendar(currentCalendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
            val preMonth = copyCalendar(monthStart).apply {
                add(Calendar.MONTH, -1)
            }
            // A month missing from the cache is not in the pager yet. There is no lower limit, so
            // each backward page can add one more month.
            if (monthCache[preMonth] == null) {
                getPreMonthData(preMonth)
            }

            // Forward paging stops at the current month. If today is in month 5, selecting month 4
            // requests month 5, while selecting month 5 computes month 6 and returns here.
            val nextMonth = nextMonth(monthStart)
            val todayYear = todayCalendar.get(Calendar.YEAR)
            val todayMonth = todayCalendar.get(Calendar.MONTH)
            val nextMonthYear = nextMonth.get(Calendar.YEAR)
            val nextMonthMonth = nextMonth.get(Calendar.MONTH)
            // When the next month falls in a later year, it is in the future.
            if (nextMonthYear > todayYear) {
                return
            }
            if (nextMonthYear == todayYear && nextMonthMonth > todayMonth) {
                return
            }

            if (monthCache[nextMonth] == null) {
                getNextMonthData(nextMonth)
            }
        }
    }

    /**
     * Builds one page off the main thread, one DayItemBean per day starting at day 1, each
     * labelled with its day number or "Today" and holding that day's diary for the logged-in user.
     */
    private suspend fun getMonthData(calendar: Calendar): MoodFaceListItemBean {
        return withContext(Dispatchers.IO) {
            val daysInMonth = getDaysInMonth(calendar)
            val monthStart = copyCalendar(calendar).apply {
                set(Calendar.DAY_OF_MONTH, 1)
            }
            val monthFaceListItemBean = MoodFaceListItemBean(calendar)
            // Cells are stepped from day 1 with DAY_OF_YEAR, so i = 0 is the 1st; the last cell
            // stays inside the month because getDaysInMonth never exceeds the month's length.
            for (i in 0 until daysInMonth) {
                val day = copyCalendar(monthStart).apply {
                    add(Calendar.DAY_OF_YEAR, i)
                }
                val dayItemBean = MoodFaceListItemBean.DayItemBean(day)
                dayItemBean.date = getDayOfMonth(day).toString()
                if (isSameDay(day, todayCalendar)) {
                    dayItemBean.date = "Today"
                }

                // When logged out, cells are built with no diary attached.
                if (App.instance!!.isLoggedIn) {
                    val user = App.instance!!.user!!
                    val diary = DiaryRepo.getByDay(user.id, day)
                    // A diary with empty faceExtraData has it filled by FaceHelper before it is
                    // attached to the cell.
                    if (diary != null && diary.faceExtraData.isNullOrEmpty()) {
                        FaceHelper.updateFaceExtraData(diary)
                    }
                    dayItemBean.diary = diary
                }
                monthFaceListItemBean.dayList.add(dayItemBean)
            }
            monthFaceListItemBean
        }
    }

}
