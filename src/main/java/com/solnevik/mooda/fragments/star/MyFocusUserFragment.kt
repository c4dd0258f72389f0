/*
 * Shows the signed-in user's followed accounts as a paged list with pull-to-refresh and load-more.
 * A full load replaces the list with a header row holding the total, followed by user rows. Later
 * pages are requested with the focusTime of the last row as the cursor. Tapping a row's follow
 * control calls create or delete on the API, flips that row's isFocus, adjusts the header count
 * and posts RefreshStarUserEvent. An UpdateMyFocusEvent from the event bus triggers a fresh load,
 * and every path changes the shared items list on the main thread and then notifies the adapter.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import me.simple.ktx.postEvent
import me.simple.ktx.registerOnCreate
import app.star.items.FocusUserItemBinder
import app.star.items.TopNumItemBinder
import app.fragment.BaseFragment
import app.star.exceptions.MyFocusUserExceptionHandler
import app.star.exceptions.ReportExceptionHandlerB
import app.star.exceptions.ReportExceptionHandlerC
import app.coroutine.errors.NetErrorHandler
import app.ads.UserSession
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.star.StarOtherUserActivity
import com.solnevik.mooda.beans.event.RefreshStarUserEvent
import com.solnevik.mooda.beans.event.UpdateMyFocusEvent
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.req.FocusUserBody
import com.solnevik.mooda.beans.resp.FocusUserBean
import kotlinx.android.synthetic.main.fragment_my_focus_user.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import me.simple.multistateview.MultiStateView

class MyFocusUserFragment : BaseFragment() {

    /**
     * Backing list of the adapter: when users exist, index 0 holds the TopNumItemBean header and
     * the rest are FocusUserBean.DetailsData rows.
     */
    private val items = mutableListOf<Any>()
    /**
     * Mirrors the server total and is changed locally by updateTotalCount, so the header can be
     * rewritten without a reload.
     */
    private var totalCount = 0

    private val adapter = MultiTypeAdapter(items)

    /**
     * Lazy because refreshLayout comes from the synthetic view lookup and exists only after the
     * layout is inflated; its first use is in initData.
     */
    private val stateView by lazy {
        MultiStateView.Builder()
            .setLoadingLayout(R.layout.multi_page_loading)
            .setEmptyLayout(R.layout.multi_page_empty)
            .attach(refreshLayout)
    }

    override fun getLayoutId() = R.layout.fragment_my_focus_user
    override fun initData() {
        // Both the success and error paths of loadUsers switch this loading view back to content.
        stateView.showLoading()
        loadUsers()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener { onRefresh(it) }
        refreshLayout.setOnLoadMoreListener {
            onLoadMore(
                it
            )
        }
    }

    override fun initView() {
        // Subscribes this fragment so that onUpdate receives UpdateMyFocusEvent on the main
        // thread.
        EventBus.getDefault().registerOnCreate(this)
        adapter.register(TopNumItemBean::class, TopNumItemBinder())
        adapter.register(
            FocusUserBean.DetailsData::class,
            FocusUserItemBinder({ openUser(it) }, { toggleFocus(it) })
        )

        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter
        val dividerSize = resources.dp2px(1f).toInt()
        val dividerGap = resources.dp2px(22f)
        recyclerView.addDivider(Color.parseColor("#14747480"), dividerSize, dividerGap, dividerGap).setFilterTypes(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdate(event: UpdateMyFocusEvent) {
        // Reloads from the first page, replacing every row already shown.
        loadUsers()
    }

    private fun loadUsers() {
        // No request is made while logged out; the loading view is still dismissed so the screen
        // is not left spinning.
        if (App.instance!!.isLoggedOut) {
            stateView.showContent()
            return
        }
        val openId = UserSession.getOpenIdOrNull()
        // A thrown exception goes to NetErrorHandler, and the refresh spinner and loading view are
        // cleared, so the rows already shown stay as they were.
        launch(CoroutineExceptionHandler { _, exception ->
            NetErrorHandler.handleError(exception, true)
            refreshLayout.finishRefresh(true)
            stateView.showContent()
        }) {
            val result = withContext(Dispatchers.IO) {
                App.mainApi.getMyFocusData(openId)
            }
            // The loading UI is reset before the result is checked, so a failed response also ends
            // it.
            refreshLayout.finishRefresh(true)
            stateView.showContent()
            if (result.isFailure) {
                ToastUtils.showShort(result.msg)
                return@launch
            }
            val bean = result.data!!
            val users = bean.detailsData
            // Rows from an earlier load are cleared before the empty view is shown.
            if (users.isNullOrEmpty()) {
                items.clear()
                adapter.notifyDataSetChanged()
                stateView.showEmpty().setText(R.id.star_user_empty_avatar, "一个关注都没有呢")
                return@launch
            }
            // Example: a totalCount of 25 with 10 users gives 11 rows, with the header showing 25
            // at index 0.
            items.clear()
            totalCount = bean.totalCount
            val text = "我的全部关注(%s)".format(bean.totalCount)
            items.add(TopNumItemBean(text))
            items.addAll(users)
            adapter.notifyDataSetChanged()
            // A page shorter than 10 is taken as the last one; for example, 7 users disables
            // load-more.
            if (users.size < 10) {
                refreshLayout.setNoMoreData(true)
            }
        }
    }

    private fun onRefresh(layout: RefreshLayout) {
        loadUsers()
    }

    private fun onLoadMore(layout: RefreshLayout) {
        if (App.instance!!.isLoggedOut) return
        val openId = UserSession.getOpenIdOrNull()
        // With no rows there is no cursor, so further loading is switched off.
        if (items.isEmpty()) {
            refreshLayout.setNoMoreData(true)
            return
        }
        val last = items.last()
        // If the last row is the header, the cast fails and null is passed as FocusTime.
        val time = (last as? FocusUserBean.DetailsData)?.focusTime
        launch(MyFocusUserExceptionHandler(CoroutineExceptionHandler, this)) {
            val result = withContext(Dispatchers.IO) {
                App.mainApi.getMyFocusData(openId, FocusTime = time)
            }
            refreshLayout.finishLoadMore(true)
            if (result.isFailure) {
                ToastUtils.showShort(result.msg)
                return@launch
            }
            val bean = result.data!!
            val users = bean.detailsData
            if (users.isNullOrEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
                return@launch
            }
            items.addAll(users)
            // The insert range starts at the old size. For example, 11 rows plus 10 new users
            // gives a start of 11 and a count of 10.
            adapter.notifyItemRangeInserted(items.size - users.size, users.size)
            if (users.size < 10) {
                refreshLayout.setNoMoreData(true)
            }
        }
    }

    private fun toggleFocus(user: FocusUserBean.DetailsData) {
        if (App.instance!!.isLoggedOut) return
        // Requires an openId whenever the app is not logged out; the non-null assertion throws
        // otherwise.
        val openId = UserSession.getOpenIdOrNull()!!
        val body = FocusUserBody(openId, user.userId)
        // isFocus is nullable, and null counts as not followed, so a tap on such a row creates a
        // follow.
        if (user.isFocus == true) {
            launch(ReportExceptionHandlerB(CoroutineExceptionHandler)) {
                val result =
                    withContext(Dispatchers.IO) { App.mainApi.deleteFocus(body) }
                if (result.isFailure) {
                    ToastUtils.showShort(result.msg)
                    return@launch
                }
                user.isFocus = false
                ToastUtils.showShort("取消关注成功")
                // The row is located by equality in items and redrawn with its flipped flag.
                val index = items.indexOf(user)
                adapter.notifyItemChanged(index)
                updateTotalCount(-1)
                postEvent(RefreshStarUserEvent())
            }
        } else {
            launch(ReportExceptionHandlerC(CoroutineExceptionHandler)) {
                val result =
                    withContext(Dispatchers.IO) { App.mainApi.createFocus(body) }
                if (result.isFailure) {
                    ToastUtils.showShort(result.msg)
                    return@launch
                }
                user.isFocus = true
                ToastUtils.showShort("关注成功")
                val index = items.indexOf(user)
                adapter.notifyItemChanged(index)
                updateTotalCount(1)
                postEvent(RefreshStarUserEvent())
            }
        }
    }

    private fun openUser(user: FocusUserBean.DetailsData) {
        StarOtherUserActivity.start(requireActivity(), user.userId)
    }

    private fun updateTotalCount(delta: Int) {
        // If the first item is not the header, totalCount is left unchanged as well.
        if (items.isEmpty()) return
        val topNumItem = items.first()
        if (topNumItem is TopNumItemBean) {
            totalCount += delta
            val text = "我的全部关注(%s)".format(totalCount)
            topNumItem.text = text
            // The header is always at position 0, so only that row is redrawn.
            adapter.notifyItemChanged(0)
        }
    }
}
