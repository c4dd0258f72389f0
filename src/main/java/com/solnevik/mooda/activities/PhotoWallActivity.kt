/*
 * Shows a pager with one page per calendar month, from January 1920 through the current month, and
 * keeps the title text in step with the selected month. initData fills the shared photoItems list,
 * tells the adapter about it and then jumps to the newest page. The page-change callback and the
 * date-picker dialog both read each bean's monthCalendar to link a page index to its year and
 * month. Diary add, update and delete events from EventBus rebind only the page being shown.
 */
package com.solnevik.mooda.activities

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.AddOrUpdateDiaryEvent
import com.solnevik.mooda.beans.event.DelDiaryEvent
import com.solnevik.mooda.beans.item.PhotoWallItemBean
import com.solnevik.mooda.itembinder.PhotoWallItemBinder
import com.solnevik.mooda.widget.HanTextView
import app.dialog.DatePickerDialog
import me.simple.ktx.singleClick
import com.jaeger.library.StatusBarUtil
import com.blankj.utilcode.util.BarUtils
import me.simple.ktx.registerOnCreate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.ads.copyCalendar
import app.ads.getYear
import app.ads.todayMidnight

class PhotoWallActivity : BaseActivity() {

    private val photoItems = mutableListOf<PhotoWallItemBean>()
    /**
     * The adapter wraps the same list instance, so changes to photoItems appear only after a
     * notify call.
     */
    private val adapter = MultiTypeAdapter(photoItems)

    /**
     * Formats a page's month as the title, e.g. March 1921 becomes "1921.03".
     */
    private val monthFormat = SimpleDateFormat("yyyy.MM", Locale.getDefault())

    /**
     * Lazy, so findViewById runs on first use in initData rather than at construction, when the
     * activity has no views yet.
     */
    private val stateView by lazy {
        MultiStateView.Builder()
            .setFactory(StateViewFactory())
            .attach(findViewById<ViewPager2>(R.id.vpPhotoWall))
    }

    override val layoutId get() = R.layout.activity_photo_wall

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        BarUtils.setNavBarVisibility(this, false)

        findViewById<ImageView>(R.id.ivPhotoWallBack).singleClick {
            finish()
        }
        adapter.register(PhotoWallItemBean::class,
            PhotoWallItemBinder(this) { entity ->
                DiaryDetailListActivity.start(this@PhotoWallActivity, entity.LocalId)
            }
        )

        findViewById<ViewPager2>(R.id.vpPhotoWall).adapter = adapter

        // This registration is what lets the two @Subscribe methods below receive events.
        EventBus.getDefault().registerOnCreate(this)
    }

    override fun initListener() {
        findViewById<ViewPager2>(R.id.vpPhotoWall).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Guards against a callback that arrives before initData has filled the list.
                if (photoItems.isEmpty()) {
                    return
                }
                val photoBean = photoItems[position]
                val month = monthFormat.format(photoBean.monthCalendar.time)
                findViewById<HanTextView>(R.id.tvPhotoWallTitle).text = month
            }
        })

        findViewById<HanTextView>(R.id.tvPhotoWallTitle).singleClick {
            showChangeDateDialog()
        }
    }

    override fun initData() {
        stateView.showLoading()
        val current = todayMidnight()
        val currentYear = getYear(current)
        val currentMonth = current.get(Calendar.MONTH)

        // Only a template; each month gets its own copy, so the beans never share one mutable
        // Calendar.
        val firstCalender = Calendar.getInstance().apply {
            set(1920, 0, 1)
        }

        // one page per month, from January 1920 up to the current month
        for (year in 1920..currentYear) {
            // For a current year Y and zero-based month m, the loop builds 12*(Y-1920)+m+1 pages;
            // e.g. Y=1921 and m=2 gives 12+3=15 pages.
            val lastMonth = if (year == currentYear) {
                currentMonth
            } else {
                11
            }
            for (month in 0..lastMonth) {
                val monthCalendar = copyCalendar(firstCalender).apply {
                    set(year, month, 1)
                }
                photoItems.add(
                    PhotoWallItemBean(monthCalendar)
                )
            }
        }
        stateView.showContent()
        adapter.notifyDataSetChanged()

        // Posting defers the jump until the pager has handled the data change, so it can reach the
        // last index.
        findViewById<ViewPager2>(R.id.vpPhotoWall).post {
            scrollToLatest()
        }
    }

    private fun scrollToLatest() {
        findViewById<ViewPager2>(R.id.vpPhotoWall).setCurrentItem(photoItems.lastIndex, false)
    }

    private fun showChangeDateDialog() {
        val dialog = DatePickerDialog(this)
        dialog.show()
        // Only year and month are compared. A date with no matching page, such as one before 1920,
        // leaves the current page unchanged.
        dialog.onConfirmClicked { calendar ->
            if (photoItems.isEmpty()) {
                return@onConfirmClicked
            }
            val changeYear = calendar.get(Calendar.YEAR)
            val changeMonth = calendar.get(Calendar.MONTH)

            photoItems.forEachIndexed { index, photoWallItemBean ->
                val cmYear = photoWallItemBean.monthCalendar.get(Calendar.YEAR)
                val cmMonth = photoWallItemBean.monthCalendar.get(Calendar.MONTH)

                if (changeYear == cmYear && changeMonth == cmMonth) {
                    findViewById<ViewPager2>(R.id.vpPhotoWall).setCurrentItem(index, false)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddDiaryEvent(event: AddOrUpdateDiaryEvent) {
        // Only the visible page is rebound; other pages keep their old content until they are
        // bound again.
        val currentItem = findViewById<ViewPager2>(R.id.vpPhotoWall).currentItem
        adapter.notifyItemChanged(currentItem)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelDiaryEvent(event: DelDiaryEvent) {
        val currentItem = findViewById<ViewPager2>(R.id.vpPhotoWall).currentItem
        adapter.notifyItemChanged(currentItem)
    }
}
