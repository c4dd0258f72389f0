/*
 * Shows one month of the user's diary entries in a scrolling list that starts at the chosen entry.
 * Pulling down reveals earlier entries and then earlier months, and pulling up appends later
 * months. The diary id comes from the intent extra set by start. initData loads the month holding
 * that entry on a coroutine, keeps the entries before it in hiddenDiaries and shows the rest. The
 * two refresh listeners grow the shared diaryList at the top or bottom and tell the adapter which
 * item range was inserted, while EventBus handlers remove or replace rows when diaries are deleted
 * or edited elsewhere.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binder.MoodItemBinder
import app.repo.DiaryRepo
import com.solnevik.mooda.db.DiaryDB
import com.solnevik.mooda.ext.loadCenterCrop
import me.simple.ktx.registerOnCreate
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.event.AddOrUpdateDiaryEvent
import com.solnevik.mooda.beans.event.DelDiaryEvent
import com.solnevik.mooda.widget.refresh.TextFooter
import com.solnevik.mooda.widget.refresh.TextHeader
import me.simple.ktx.toast
import kotlinx.android.synthetic.main.activity_diary_detail_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solnevik.mooda.ui.ShareActivity
import me.simple.multistateview.MultiStateView
import me.simple.multistateview.state.StateViewFactory
import me.simple.multistateview.state.StateViewPadding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ads.parseAnyFormat
import app.ads.parseWithDefaultFormats
import com.solnevik.mooda.utils.TrackHelper

/**
 * 心情集合
 *
 */
class DiaryDetailListActivity : BaseActivity() {

    /**
     * Read lazily from the "tag_diary_id" extra, which start only sets when the id is neither null
     * nor empty.
     */
    private val mDiaryId: String by lazy {
        intent.getStringExtra("tag_diary_id")
    }

    private val diaryList = arrayListOf<DiaryEntity>()
    /**
     * The adapter is built on this same list instance, so every change to diaryList must be
     * followed by the matching notify call on adapter, or the rows shown go out of step with the
     * data.
     */
    private val adapter = MultiTypeAdapter(diaryList)

    // 当前日记之前的同月日记，下拉时先插回列表顶部
    private val hiddenDiaries = arrayListOf<DiaryEntity>()

    companion object {
        // For a null or empty id this only shows a toast and no screen is opened.
        fun start(context: Context, diaryId: String?) {
            if (diaryId.isNullOrEmpty()) {
                ToastUtils.showShort("日记id不存在")
                return
            }
            val intent = Intent(context, DiaryDetailListActivity::class.java)
            intent.putExtra("tag_diary_id", diaryId)
            context.startActivity(intent)
        }
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        com.jaeger.library.StatusBarUtil.setLightMode(this)
        EventBus.getDefault().register(this)
        TrackHelper.onEvent("mooddate.IM")
    }

    override val layoutId get() = R.layout.activity_diary_detail_list

    override fun initView() {
        // 设置背景
        rootView.loadCenterCrop(R.drawable.bg_mainfragment)

        ivBack.setOnClickListener { onBackClick(it) }

        // An empty id ends the screen before the refresh layout and adapter are set up, so
        // initData's later work never reaches a half-built list.
        if (mDiaryId.isEmpty()) {
            toast("日记id不存在")
            finish()
            return
        }


        EventBus.getDefault().registerOnCreate(this)

        refresh_layout.setRefreshHeader(TextHeader(this), -1, -2)
        refresh_layout.setRefreshFooter(TextFooter(this), -1, -2)
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setEnableLoadMoreWhenContentNotFull(true)
        refresh_layout.setEnableLoadMore(true)
        // With auto load off, onLoadNextPage runs only when the user actually pulls up at the
        // bottom.
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setOnRefreshListener { onLoadPrevPage(it) } // 向下加载
        refresh_layout.setOnLoadMoreListener { onLoadNextPage(it) }// 向上加载

        // The first two callbacks both open the edit screen for the tapped entry, and only the
        // second also logs "ReEdit.C". The third opens the share screen.
        adapter.register(DiaryEntity::class, MoodItemBinder({ item ->
            AddOrUpdateDiaryActivity.start2(this, item.LocalId)
        }, { itemClick ->
            // 跳转到写日记页面
            AddOrUpdateDiaryActivity.start2(this, itemClick.LocalId)
            TrackHelper.onEvent("ReEdit.C")
        }, { itemClick ->
            ShareActivity.start(this, itemClick.LocalId)
        }))

        val layoutManager = LinearLayoutManager(this)
        rv_moodList.layoutManager = layoutManager
        rv_moodList.adapter = adapter
        rv_moodList.setItemViewCacheSize(4)

    }

    /**
     * Built on first use and attached to the first child of the content view, so loading, empty
     * and content states cover the whole layout.
     */
    private val mNiceStateView by lazy {
        MultiStateView.Builder().run {
            setFactory(StateViewFactory())
            setPadding(StateViewPadding())
            attach((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))
        }
    }

    override fun initData() {
        if (!App.instance.isLoggedIn) {
            toast(R.string.no_login)
            return
        }
        val uid = App.instance.user!!.id

        // If no active entry matches this user and id, a toast is shown and the loading state is
        // never entered.
        val diary =
            DiaryRepo.getActiveByLocalId(uid, mDiaryId) ?: return ToastUtils.showShort("日记不存在")
        val calendar = parseAnyFormat(diary.Time)

        mNiceStateView.showLoading()
        // 说明存在该ID对应的日记：时间+那个id对应的日记
        lifecycleScope.launch {
            val diaryList = DiaryRepo.listByMonth(uid, calendar)
            withContext(Dispatchers.Main) {
                if (diaryList.isNullOrEmpty()) {
                    mNiceStateView.showEmpty()
                } else {
                    mNiceStateView.showContent()
                    // 当前选中的日记的坐标
                    this@DiaryDetailListActivity.diaryList.clear()
                    // Example: the month holds A, B, C and the chosen id is C, so currentSelected
                    // ends at 2. A and B go to hiddenDiaries and only C is shown. If no entry
                    // matches, it stays 0 and the whole month is shown.
                    var currentSelected = 0
                    diaryList.forEachIndexed { idx, dir ->
                        if (dir.LocalId == mDiaryId) {
                            currentSelected = idx
                        }
                    }
                    if (currentSelected == 0) {
                        // 不用添加默认展示，直接添加到列表就行
                        this@DiaryDetailListActivity.diaryList.addAll(diaryList)
                        adapter.notifyDataSetChanged()
                    } else {
                        // subList returns views of the loaded list, so both halves are copied into
                        // the member lists by addAll rather than kept.
                        val hiddenHead = diaryList.subList(0, currentSelected)
                        val others = diaryList.subList(currentSelected, diaryList.size)
                        this@DiaryDetailListActivity.diaryList.addAll(others)
                        adapter.notifyDataSetChanged()
                        // 隐藏列表
                        hiddenDiaries.clear()
                        hiddenDiaries.addAll(hiddenHead)
                    }
                }
            }
        }
    }

    override fun initListener() {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelDiaryEvent(event: DelDiaryEvent) {
        // 从列表中移除被删除的日记
        for ((index, diaryEntity) in diaryList.withIndex()) {
            // The loop breaks right after removeAt, so the shifted indexes are never read. Only
            // the first row with this LocalId is removed.
            if (diaryEntity.LocalId == event.localId) {
                diaryList.removeAt(index)
                adapter.notifyItemRemoved(index)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: AddOrUpdateDiaryEvent) {
        diaryList.forEach {
            // set keeps the list size unchanged, so the loop goes on safely, and every row whose
            // LocalId matches is replaced and redrawn.
            if (it.LocalId == event.diary.LocalId) {
                val index = diaryList.indexOf(it)
                diaryList.set(index, event.diary)
                adapter.notifyItemChanged(index)
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }


    // 下拉刷新
    private fun onLoadPrevPage(it: RefreshLayout) {
        val ref = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // An empty list or a logged-out user ends the refresh as failed and nothing is queried.
        if (diaryList.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
        } else if (!App.instance.isLoggedIn) {
            ref.finishRefresh(false)
        } else {
            val uid = App.instance.user!!.id
            val item = diaryList[0]
            // Read before the hidden entries are restored, so the date used below is that of the
            // entry that was at the top of the list.
            val firstItemCalendar = parseWithDefaultFormats(item.Time)

            // 先把隐藏的日记插回列表顶部
            if (hiddenDiaries.isNotEmpty()) {
                // The hidden head of the current month is put back first, so the first pull always
                // shows it, even when no earlier month is found.
                diaryList.addAll(0, hiddenDiaries)
                adapter.notifyItemRangeInserted(0, hiddenDiaries.size)
                hiddenDiaries.clear()
            }

            launch {
                val list = withContext(Dispatchers.IO) {
                    // 只请求前一个月的数据
                    val data = DiaryDB.getHaveDiaryLastMonthEndDiary(uid, firstItemCalendar)
                    data?.let {
                        DiaryRepo.listByMonth(uid, parseWithDefaultFormats(it.Time))
                    } ?: emptyList()
                }
                // With nothing found the refresh ends as failed, and any restored hidden entries
                // stay in place.
                if (list.isNullOrEmpty()) {
                    ref.finishRefresh(false)
                    return@launch
                }
                ref.finishRefresh(true)
                // The earlier month goes above all current rows, so the inserted range starts at 0
                // and spans list.size items.
                diaryList.addAll(0, list)
                adapter.notifyItemRangeInserted(0, list.size)
            }
        }
        // Logged on every pull down, whether or not anything was loaded.
        TrackHelper.onEvent("diary.downslip.C")
    }

    // 上拉加载
    private fun onLoadNextPage(it: RefreshLayout) {
        val ref = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        if (diaryList.isEmpty()) {
            ref.finishLoadMore(false)
        } else if (!App.instance.isLoggedIn) {
            ref.finishLoadMore(false)
        } else {
            val uid = App.instance.user!!.id
            val item = diaryList.last()
            // Only the bottom row's date is used, so the next lookup starts after the latest entry
            // shown.
            val lastItemCalendar = parseWithDefaultFormats(item.Time)
            launch {
                val list = withContext(Dispatchers.IO) {
                    // 只请求下一个月的数据
                    val data = DiaryDB.getHaveDiaryNextMonthStartDiary(uid, lastItemCalendar)
                    data?.let {
                        DiaryRepo.listByMonth(uid, parseWithDefaultFormats(it.Time))
                    } ?: emptyList()
                }
                if (list.isNullOrEmpty()) {
                    ref.finishLoadMore(false)
                    return@launch
                }
                ref.finishLoadMore(true)
                diaryList.addAll(list)
                // The new rows start where the old list ended. Example: 10 rows plus 5 loaded make
                // 15, so the inserted range starts at 10 and holds 5 items.
                adapter.notifyItemRangeInserted(diaryList.size - list.size, list.size)
            }
        }
        // Logged on every pull up, whether or not anything was loaded.
        TrackHelper.onEvent("diary.upslip.C")
    }

}
