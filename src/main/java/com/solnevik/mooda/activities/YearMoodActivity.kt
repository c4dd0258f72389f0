/*
 * Builds a scrolling mood calendar made of year items, where each year item holds month items and
 * each month is laid out as a 42-cell grid of day cells, then fills the day cells with diary
 * entries for the signed-in user. initData loads the current year, and a pull-down refresh adds
 * the year before the earliest one shown. Each load builds the grid on the IO dispatcher, inserts
 * it at position 0 and notifies the adapter. It then attaches diaries and notifies a change, so
 * the empty grid appears before its data. Picking a month returns that month's Calendar to the
 * caller and closes the screen.
 */
package com.solnevik.mooda.activities

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.click
import app.ui.binder.YearMoodBinder
import app.handler.ErrorLogHandler
import app.repo.DiaryRepo
import com.jaeger.library.StatusBarUtil
import app.ads.DATE_FORMAT
import app.ads.copyCalendar
import app.ads.formatCalendar
import app.ads.formatMidnight
import app.ads.getDayOfMonth
import app.ads.todayMidnight
import me.simple.ktx.logD
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tendcloud.tenddata.TCAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.item.YearMoodItemBean
import me.simple.ktx.logDebug
import timber.log.Timber
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YearMoodActivity : BaseActivity() {

    /**
     * Index 0 always holds the earliest year loaded, because every load prepends; loadLastYearData
     * relies on this when it reads items.first().
     */
    private val items = mutableListOf<YearMoodItemBean>()

    /**
     * The adapter wraps this same list, so every change to items must be followed by the matching
     * notify call.
     */
    private val adapter = MultiTypeAdapter(items)

    /**
     * Built lazily so that findViewById runs after the layout is set, on first use in initData.
     */
    private val stateView by lazy {
        MultiStateView.Builder()
            .setFactory(StateViewFactory())
            .attach(findViewById<FrameLayout>(R.id.refreshWrapper))
    }

    override val layoutId: Int
        get() = R.layout.activity_year_mood

    override fun initView() {

        StatusBarUtil.setTranslucent(this)
        StatusBarUtil.setLightMode(this)

        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.click { finish() }



        // Month taps inside each year item are routed to onMonthSelected.
        adapter.register(
            YearMoodItemBean::class,
            YearMoodBinder(
                this@YearMoodActivity::onMonthSelected
            )
        )

        findViewById<RecyclerView>(R.id.rvYearMood).layoutManager =
            LinearLayoutManager(this@YearMoodActivity)
        findViewById<RecyclerView>(R.id.rvYearMood).adapter = adapter


        // The refresh layout's header must be a ClassicsHeader, or this cast throws.
        val refreshHeader = findViewById<SmartRefreshLayout>(R.id.refreshLayout).refreshHeader as ClassicsHeader
        refreshHeader.setEnableLastTime(false)
    }

    override fun initListener() {
        // Pulling down loads one year earlier than the first item.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            loadLastYearData(it)
        }
    }

    override fun initData() {

        // Loading stays visible until the current year's grid is built.
        stateView.showLoading()

        launch(ErrorLogHandler(CoroutineExceptionHandler.Key)) {
            val today = todayMidnight()
            val yearCalendar = copyCalendar(today)

            val yearMoodBean = createYearCalendarData(yearCalendar)

            stateView.showContent()

            // The grid is shown first; the second notify at index 0 rebinds it once the diaries
            // have been attached to the same bean.
            items.add(0, yearMoodBean)
            adapter.notifyItemInserted(0)

            insertYearMoodData(yearMoodBean)

            adapter.notifyItemChanged(0)
        }
    }

    private fun onMonthSelected(monthItemBean: YearMoodItemBean.MonthItemBean) {

        logD("date = ${formatMidnight(monthItemBean.monthCalendar)}")

        val intent = Intent()
        // Calendar is Serializable, so the whole month calendar travels in the result under the
        // key "calendar".
        intent.putExtra("calendar", monthItemBean.monthCalendar)
        setResult(Activity.RESULT_OK, intent)
        finish()
        // These analytics calls run after finish(), because finish() only schedules the close.
        val dateString: String = formatCalendar(DATE_FORMAT, monthItemBean.monthCalendar)

        logDebug("Year.C" + " ---- " + dateString, "MaiDian")
        TCAgent.onEvent(App.instance!!, "Year.C", dateString)
        Timber.d("Year.C" + " ---- " + dateString)
    }

    private fun loadLastYearData(refreshLayout: RefreshLayout) {
        // An empty list means the first load hasn't finished yet, so the refresh ends without
        // loading anything.
        if (items.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            return
        }
        val earlierYearlyMoodBean: YearMoodItemBean = items.first()
        val earlierYear: Calendar = earlierYearlyMoodBean.yearCalendar
        // The year is copied so the shown item's calendar isn't changed. For example, if the first
        // item is year Y, the new item covers Y−1.
        val yearCalendar: Calendar = copyCalendar(earlierYear)
        yearCalendar.add(Calendar.YEAR, -1)

        launch {

            val yearMoodBean = createYearCalendarData(yearCalendar)

            // The spinner stops as soon as the grid exists, before the diaries load.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)

            items.add(0, yearMoodBean)
            adapter.notifyItemInserted(0)

            insertYearMoodData(yearMoodBean)

            adapter.notifyItemChanged(0)
        }
    }

    /**
     * create one year data of YearMoodItemBean
     */
    private suspend fun createYearCalendarData(yearCalendar: Calendar): YearMoodItemBean =
        withContext(Dispatchers.IO) {
            val yearMoodItemBean = YearMoodItemBean(yearCalendar)
            val year = yearCalendar.get(Calendar.YEAR)
            // This changes the caller's calendar to January 1 of its year, which is why both
            // callers pass a copy.
            yearCalendar.set(Calendar.MONTH, 0)
            yearCalendar.set(Calendar.DAY_OF_MONTH, 1)
            //判断是否为当前年，如果为当前年获取的最大月份为今天的月份
            val today: Calendar = todayMidnight()
            val nowYear = today.get(Calendar.YEAR)
            // MONTH is 0-based. The current year stops at today's month, while any other year gets
            // all twelve months (0..11).
            var nowMaxMonth: Int = today.get(Calendar.MONTH)
            if (nowYear != year) {
                nowMaxMonth = 11
            }
            for (monthNumber in 0..nowMaxMonth) {
                val monthCalendar: Calendar = copyCalendar(yearCalendar)
                // Each month is January 1 plus monthNumber, so it always falls on day 1 of that
                // month.
                monthCalendar.add(Calendar.MONTH, monthNumber)
                val monthItemBean = YearMoodItemBean.MonthItemBean(monthCalendar)
                yearMoodItemBean.monthItemBeanList.add(monthItemBean)
                logD("monthStr == " + formatMidnight(monthCalendar))
                //记录该月的最大天数
                val maxDays: Int = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                logD("maxDays == $maxDays")
                //本月1号是星期几
                val dayOfWeek: Int = monthCalendar.get(Calendar.DAY_OF_WEEK)
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this is the count of
                // leading blanks in a Sunday-first row. For example, a month starting on Wednesday
                // (4) gets 3 blanks.
                var firstDayOfWeek: Int = dayOfWeek - 1
                if (firstDayOfWeek > 0) {
                    for (beforeDayNumber in 1..firstDayOfWeek) {
                        val dayItemBean = YearMoodItemBean.MonthItemBean.DayItemBean()
                        monthItemBean.dayItemBeanList.add(dayItemBean)
                    }
                }
                if (maxDays > 0) {
                    for (dayNumber in 0 until maxDays) {
                        val dayCalendar: Calendar = copyCalendar(monthCalendar)
                        // Day cells are offsets 0..maxDays−1 from the 1st, which covers the whole
                        // month.
                        dayCalendar.add(Calendar.DAY_OF_MONTH, dayNumber)
                        val dayOfMonth: Int = getDayOfMonth(dayCalendar)
                        // 创建一个有日期的实体内容
                        val dayItemBean = YearMoodItemBean.MonthItemBean.DayItemBean(dayCalendar)
                        dayItemBean.dayOfMonth = dayOfMonth.toString()
                        monthItemBean.dayItemBeanList.add(dayItemBean)
                    }
                }
                // 一个月最大有6排，即42个item，其余用之前和之后的空白item补齐
                val afterLayout: Int =
                    42 - maxDays - firstDayOfWeek
                if (afterLayout > 0) {
                    for (afterDayNumber in 1..afterLayout) {
                        val dayItemBean = YearMoodItemBean.MonthItemBean.DayItemBean()
                        monthItemBean.dayItemBeanList.add(dayItemBean)
                    }
                }

            }

            return@withContext yearMoodItemBean
        }

    /**
     * 获取日记数据并插入到[YearMoodItemBean] 中
     */
    private suspend fun insertYearMoodData(yearMoodItemBean: YearMoodItemBean) =
        withContext(Dispatchers.IO) {
            // A signed-in user must exist, or the `!!` throws.
            val id: Long = if (App.instance!!.isLoggedOut) {
                App.instance!!.user!!.id
            } else {
                App.instance!!.user!!.id
            }
            // Only day cells with a dayCalendar query the repository; padding cells keep a null
            // diary. This changes beans already held by the adapter, so the caller must notify
            // afterwards.
            yearMoodItemBean.monthItemBeanList.forEach { monthItemBean ->
                monthItemBean.dayItemBeanList.forEach { dayItemBean ->
                    dayItemBean.diary =
                        dayItemBean.dayCalendar?.let {
                            DiaryRepo.getByDay(id, it)
                        }
                }
            }
        }
}
