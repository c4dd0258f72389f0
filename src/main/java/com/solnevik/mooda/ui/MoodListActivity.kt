/*
 * Shows a list of diary entries anchored on an entry id passed in the start intent, and lets the
 * user page outward from it: pulling down fetches entries before the top item, and pulling up
 * fetches entries after the last item. All three loaders call getDiaryListByDetail with an anchor
 * id and a direction string, then change mItems on the main thread and notify mAdapter of the
 * exact range. The header text shows the year and month of the top or first visible entry.
 * EventBus events edit or remove entries in place, and that subscription is tied to onPrepare and
 * onDestroy.
 */
package com.solnevik.mooda.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.jaeger.library.StatusBarUtil
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.MoodListBean
import com.solnevik.mooda.beans.event.DelDiaryEvent
import com.solnevik.mooda.beans.event.UpdateDiaryEvent
import com.solnevik.mooda.itembinder.MoodListItemBinder
import com.solnevik.mooda.utils.TimeHelper
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.widget.refresh.TextFooter
import com.solnevik.mooda.widget.refresh.TextHeader
import kotlinx.android.synthetic.main.activity_mood_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.launchSafeWhenCreated
import me.simple.ktx.logD
import me.simple.nsv.NiceStateView
import me.simple.nsv.sample.NiceSampleEmptyView
import me.simple.nsv.sample.NiceSampleLoadingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoodListActivity : BaseActivity() {

    /**
     * Backing list shared with mAdapter. Every add in this class inserts MoodListBean values, and
     * the casts in the scroll listener, setTimeTitle and both pagers depend on that.
     */
    internal val mItems: MutableList<Any> = mutableListOf()
    internal val mAdapter = MultiTypeAdapter(mItems)

    private val mNiceStateView by lazy {
        NiceStateView.builder()
            .registerLoading(NiceSampleLoadingView())
            .registerEmpty(NiceSampleEmptyView())
            .wrapContent(this)
    }
    /**
     * Read lazily from the start intent. It is null when the ID extra is missing.
     */
    internal val mId by lazy {
        intent.getStringExtra(ID)
    }

    /**
     * Direction values for getDiaryListByDetail. loadLastItems sends isUp with the top item's id.
     * The initial load and loadNextItems send isBottom.
     */
    internal val isUp = "isUp"
    internal val isBottom = "isBottom"

    companion object {
        const val ID = "id"

        /**
         * Stores the anchor entry id under ID so that mId can read it.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, MoodListActivity::class.java)
            intent.putExtra(ID, id)
            context.startActivity(intent)
        }
    }

    override val layoutId: Int get() {
        return R.layout.activity_mood_list
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        // Without an id, the refresh layout, adapter and scroll listener are never set up, so only
        // the back button works.
        if (mId.isNullOrEmpty()) return

        with(refresh_layout) {
            setRefreshHeader(TextHeader(this@MoodListActivity))
            setRefreshFooter(TextFooter(this@MoodListActivity))
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // Auto load-more is off, so loadNextItems runs only when the user pulls up.
            setEnableAutoLoadMore(false)
            setOnRefreshListener {
                loadLastItems()
                TrackHelper.onEvent("diary.downslip.C")
            }
            setOnLoadMoreListener {
                loadNextItems()
                TrackHelper.onEvent("diary.upslip.C")
            }
        }
        // A row click and re-edit both open the editor with the same id. Only re-edit also records
        // a tracking event.
        mAdapter.register(MoodListBean::class,
            MoodListItemBinder(itemClick = {
                EditMoodActivity.startOpenDetail(this, it.id.toString())
            },
                onReEdit = {
                    EditMoodActivity.startOpenDetail(this, it.id.toString())
                    TrackHelper.onEvent("ReEdit.C")
                },
                onShare = {
                    ShareActivity.start(this@MoodListActivity, it.id)
                })
        )
        val llManager = LinearLayoutManager(this)
        rv_moodList.layoutManager = llManager
        rv_moodList.adapter = mAdapter
        // The title updates only when scrolling settles. For example, if row 5 ends up at the top,
        // the header shows row 5's year and month.
        rv_moodList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItem = llManager.findFirstVisibleItemPosition()
                    val data = mItems[firstVisibleItem] as MoodListBean
                    val title = getTimeTitle(data.Time)
                    tv_yearMonth.text = title
                }
            }
        })

    }

    private fun getTimeTitle(time: String): String {
        return TimeHelper.getYearMonth(time)
    }

    override fun initData() {
        getDiaryList()

    }

    override fun initListener() {
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        StatusBarUtil.setTransparent(this)
        // Paired with unregister in onDestroy. Until then, the two @Subscribe methods receive
        // update and delete events on the main thread.
        EventBus.getDefault().register(this)
        TrackHelper.onEvent("", "mooddate.IM")
    }

    /**
     * 日记列表
     */
    private fun getDiaryList() {
        // When not logged in, no request is made and the state view is not changed.
        if (!App.instance.isLoggedIn) {
            return
        }
        mNiceStateView.showLoading()
        // The request runs in the activity's lifecycle scope. Results are switched to Main before
        // views or mItems are touched.
        lifecycleScope.launchSafeWhenCreated {
            val bean = App.apis.getDiaryListByDetail(mId, isBottom, true)
            withContext(Dispatchers.Main) {
                // A failed request and an empty result both show the empty view.
                if (bean.isDefeated() || bean.dataIsNullOrEmpty()) {
                    mNiceStateView.showEmpty()
                } else {
                    mNiceStateView.showContent()
                    // Null entries are dropped. The rest are appended after anything already in
                    // mItems.
                    mItems.addAll(bean.data!!.filterNotNull())
                    mAdapter.notifyDataSetChanged()
                    // Seeds the header from the first entry, because the scroll listener only
                    // fires after scrolling.
                    setTimeTitle()
                }
            }
        }
    }

    internal fun setTimeTitle() {
        if (mItems.isEmpty()) return
        val data = mItems[0] as MoodListBean
        val title = getTimeTitle(data.Time)
        tv_yearMonth.text = title

    }

    //加载第一条之前的日记
    private fun loadLastItems() {
        // With no entries there is no anchor id, so the refresh is finished as failed right away.
        if (mItems.isEmpty()) {
            refresh_layout.finishRefresh(false)
            return
        }
        // Uses the current top entry as the anchor. For example, 3 returned entries land at
        // positions 0–2, and the old rows shift by 3.
        val topId = (mItems[0] as MoodListBean).Id
        lifecycleScope.launchSafeWhenCreated {
            val bean = App.apis.getDiaryListByDetail(topId.toString(), isUp, false)
            withContext(Dispatchers.Main) {
                if (bean.isDefeated() || bean.dataIsNullOrEmpty()) {
                    refresh_layout.finishRefresh(false)
                } else {
                    refresh_layout.finishRefresh(true)
                    val items = bean.data!!.filterNotNull()
                    mItems.addAll(0, items)
                    // Notifies only the inserted range instead of refreshing the whole list.
                    mAdapter.notifyItemRangeInserted(0, items.size)
                }
            }
        }

    }


    //加载最后一条之后的日记
    private fun loadNextItems() {
        if (mItems.isEmpty()) {
            refresh_layout.finishLoadMore(false)
            return
        }
        // The last entry's Id is the anchor for the next page.
        val id = mItems.last().let {
            (it as MoodListBean).Id
        }
        lifecycleScope.launchSafeWhenCreated {
            val bean = App.apis.getDiaryListByDetail(id.toString(), isBottom, false)
            withContext(Dispatchers.Main) {
                if (bean.isDefeated() || bean.dataIsNullOrEmpty()) {
                    refresh_layout.finishLoadMore(false)
                } else {
                    refresh_layout.finishLoadMore(true)
                    val items = bean.data!!.filterNotNull()
                    mItems.addAll(items)
                    // The new items start at the old size. For example, 10 existing plus 4 new
                    // gives size 14, so the range starts at 10 with a count of 4.
                    mAdapter.notifyItemRangeInserted(mItems.size - items.size, items.size)
                }
            }
        }

    }

    //更新后通知列表更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: UpdateDiaryEvent) {
        logD("更新日记通知收到啦")
        // Only Title and Content are replaced in the matching objects, and each change triggers a
        // per-row rebind at the position found by indexOf.
        mItems.forEach {
            if (it is MoodListBean && it.Id == event.id) {
                it.Title = event.title
                it.Content = event.content
                val position = mItems.indexOf(it)
                mAdapter.notifyItemChanged(position)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelEvent(event: DelDiaryEvent) {
        // Removes only the first entry whose Id matches. The break leaves the loop right after
        // removeAt, so iteration does not continue over the shortened list.
        for ((index, value) in mItems.withIndex()) {
            if (value is MoodListBean && value.Id == event.id) {
                mItems.removeAt(index)
                mAdapter.notifyItemRemoved(index)
                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onPrepare, so no events reach this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
