/*
 * Shows the signed-in user's fans in a pull-to-refresh list that pages as the user scrolls, with
 * loading and empty states. getFans loads the first page and replaces the list with a count header
 * and fan rows. loadMore fetches the next page, using the focusTime of the last row as its cursor,
 * and appends it. Both skip the request when logged out and run the network call on the IO
 * dispatcher.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.UserSession
import app.coroutine.errors.NetErrorHandler
import app.star.exceptions.FriendsFocusFragment
import app.star.exceptions.MyFansExceptionHandler
import app.star.items.FocusUserItemBinder
import app.star.items.TopNumItemBinder
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.event.RefreshStarUserEvent
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.resp.FocusUserBean
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import me.simple.ktx.registerOnCreate
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.simple.multistateview.MultiStateView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MyFansFragment : FriendsFocusFragment() {
    override fun getLayoutId(): Int {
        return  R.layout.fragment_my_fans
    }

    /**
     * Built on first access and attached to refreshLayout, so it must first be read after the
     * fragment's view exists; before that, view is null and attach gets null.
     */
    private val mStateView by lazy {
        MultiStateView.Builder().setLoadingLayout(R.layout.layout_loading).setEmptyLayout(R.layout.layout_star_empty).attach(
            view?.findViewById<View>(R.id.refreshLayout)
        )
    }

    override fun initData() {
        stateView.showLoading()
        getFans()
    }

    override fun initListener() {
        // Pull-down reloads the first page from scratch, while pull-up pages onward from the rows
        // already loaded.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { getFans() }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { loadMore() }
    }

    override fun initView() {
        EventBus.getDefault().registerOnCreate(this)
        // items mixes two row kinds, a single count header and fan rows, so each kind needs its
        // own binder.
        adapter.register(TopNumItemBean::class, TopNumItemBinder())
        adapter.register(
            FocusUserBean.DetailsData::class,
            FocusUserItemBinder(onItemClick = this::openOtherUser, onFocusClick = this::toggleFocus)
        )

        val list = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter

        val lineWidth = resources.dp2px(1f).toInt()
        val leftMargin = resources.dp2px(22f)
        list.addDivider(Color.parseColor("#14747480"), lineWidth, leftMargin, leftMargin).setFilterTypes(0)

    }

    private fun loadMore() {
        if (App.instance.isLoggedOut) {
            return
        }
        val openId = UserSession.getOpenIdOrNull()
        when {
            // With no rows there is no cursor to page from, so paging is switched off.
            items.isEmpty() -> {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            }
            else -> {
                // This is null if the last item is not a fan row, and the request is then sent
                // with a null FocusTime.
                val focusTime = (items.last() as? FocusUserBean.DetailsData)?.focusTime
                launch(MyFansExceptionHandler(CoroutineExceptionHandler, fragment = this)) {
                    val fansResp = withContext(Dispatchers.IO) {
                        App.mainApi.getMyFansData(openId, FocusTime = focusTime)
                    }
                    // Load-more is finished before the result is checked, so the footer spinner
                    // stops on failure too.
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    when {
                        fansResp.isFailure -> ToastUtils.showShort(fansResp.msg)
                        fansResp.data!!.detailsData.isNullOrEmpty() -> view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        else -> {
                            items.addAll(fansResp.data!!.detailsData!!)
                            // The start index is counted back from the new size. For example, with
                            // a header and 10 rows there are 11 items; after 10 more are added
                            // there are 21, so the insert starts at 21 - 10 = 11 with count 10.
                            adapter.notifyItemRangeInserted(items.size - fansResp.data!!.detailsData!!.size, fansResp.data!!.detailsData!!.size)
                            // A page shorter than 10 rows is taken as the last one, so further
                            // load-more is disabled.
                            if (fansResp.data!!.detailsData!!.size < 10) {
                                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getFans() {
        if (App.instance.isLoggedOut) {
            // Logged out, only the loading layout is cleared; items already shown stay as they
            // are.
            stateView.showContent()
            return
        }
        val openId = UserSession.getOpenIdOrNull()

        launch(FansExceptionHandler(fragment = this)) {
            val fansResp = withContext(Dispatchers.IO) {
                App.mainApi.getMyFansData(openId)
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            // Content is shown before branching so the loading layout always goes away; the empty
            // branch then switches to the empty layout.
            this@MyFansFragment.stateView.showContent()
            when {
                fansResp.isFailure -> ToastUtils.showShort(fansResp.msg)
                fansResp.data!!.detailsData.isNullOrEmpty() -> {
                    items.clear()
                    adapter.notifyDataSetChanged()
                    stateView.showEmpty().setText(R.id.emptyText, "一个粉丝都没有呢")
                }
                else -> {
                    items.clear()
                    // The header at index 0 shows the server's totalCount, not the number of rows
                    // loaded so far.
                    items.add(TopNumItemBean(String.format("我的全部粉丝(%s)", fansResp.data!!.totalCount)))
                    items.addAll(fansResp.data!!.detailsData!!)
                    adapter.notifyDataSetChanged()
                    if (fansResp.data!!.detailsData!!.size < 10) {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
                    }
                }
            }
        }
    }

    private val stateView: MultiStateView
        get() = mStateView

    /**
     * Delivered on the main thread, so it can touch views directly; it resets to loading and
     * reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshStarUserEvent) {
        stateView.showLoading()
        getFans()
    }


    /**
     * Installed only on getFans' coroutine. It reports the error, ends the refresh and clears the
     * loading layout, so a failed first load does not leave the screen stuck loading.
     */
    private class FansExceptionHandler( private val fragment: MyFansFragment) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetErrorHandler.handleError(exception, true)
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            fragment.stateView.showContent()
        }
    }
}
