/*
 * Shows another user's fans as a list that can be refreshed and paged. getFans loads the first
 * page and replaces all rows with a count header plus fan rows. onLoadMore sends the last fan's
 * focusTime as a cursor and appends the next page. SmartRefreshLayout drives both paths, and
 * MultiStateView covers the list with loading, empty or error views. Exceptions from either
 * request go to the nested handler, and any page with fewer than 10 fans turns off further paging.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.resp.FocusUserBean
import app.ads.UserSession
import app.coroutine.errors.NetErrorHandler
import app.star.exceptions.FriendsFocusFragment
import app.star.exceptions.OtherFansExceptionHandler
import app.star.items.FocusUserItemBinder
import app.star.items.TopNumItemBinder
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import me.simple.multistateview.MultiStateView

/**
 * 他人粉丝fragment
 */
class OtherFansFragment : FriendsFocusFragment() {

    /**
     * Read on first use. It is -1 when the key is absent and null when there are no arguments.
     */
    private val otherUserId by lazy {
        arguments?.getLong("extra_user_id", -1)
    }

    /**
     * Built on first access, so it must not be touched before the view exists. Otherwise attach
     * receives null instead of the refresh layout.
     */
    private val stateView by lazy {
        MultiStateView.Builder().run {
            setEmptyLayout(R.layout.view_common_empty)
            setErrorLayout(R.layout.view_common_error)
            setLoadingLayout(R.layout.view_common_loading)
            attach(view?.findViewById<android.view.View>(R.id.refreshLayout))
        }
    }

    override fun getLayoutId() = R.layout.other_user_fans

    /**
     * The loading view stays up until getFans' result switches it to content, empty or error.
     */
    override fun initData() {
        stateView.showLoading()
        getFans()
    }

    /**
     * Pull-to-refresh reloads the first page from scratch, while load-more appends to the current
     * rows.
     */
    override fun initListener() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(::onRefresh)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(::onLoadMore)
    }


    /**
     * The header row and the fan rows use separate binders. Fan rows get the open-user and
     * toggle-focus callbacks.
     */
    override fun initView() {
        adapter.register(TopNumItemBean::class, TopNumItemBinder())
        adapter.register(
            FocusUserBean.DetailsData::class,
            FocusUserItemBinder(::openOtherUser, ::toggleFocus)
        )

        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@OtherFansFragment.adapter
        }
        // The 1dp line height is truncated to whole pixels, while the 22dp margin stays a float.
        val lineHeight = resources.dp2px(1f).toInt()
        val margin = resources.dp2px(22f)

        view!!.findViewById<RecyclerView>(R.id.recyclerView).addDivider(
            Color.parseColor("#14747480"),
            lineHeight,
            startPadding = margin,
            endPadding = margin
        ).setFilterTypes(0)
    }

    /**
     * 获得粉丝
     */
    fun getFans() {
        // Nothing is requested while logged out.
        if (App.instance!!.isLoggedOut) return
        val openId = UserSession.getOpenIdOrNull()
        // Thrown exceptions go to the handler, while a failure result returned by the server is
        // handled inline below.
        launch(OtherFansExceptionHandler(CoroutineExceptionHandler.Key, this)) {
            // Only the request runs on IO; the code after it resumes on the launching dispatcher.
            val bean = withContext(Dispatchers.IO) {
                App.mainApi.getOthersFansData(
                    openId,
                    otherUserId!!
                )
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            // Content is shown before the result is checked, so a failure immediately replaces it
            // with the error view.
            stateView.showContent()
            if (bean.isFailure()) {//请求失败
                stateView.showError()
                return@launch
            } else {// 成功获取数据
                val data = bean.data!!
                val detailsData = data.detailsData
                // A refresh that finds no fans clears the old rows before showing the empty view.
                if (detailsData.isNullOrEmpty()) {
                    items.clear()
                    adapter.notifyDataSetChanged()
                    stateView.showEmpty().setText(2131297393, "一个粉丝都没有呢")
                    return@launch
                }
                // The rows are fully replaced. For example, totalCount 25 with 10 fans gives 11
                // items: one header and 10 fans.
                items.clear()
                items.add(TopNumItemBean("Ta的全部粉丝(${data.totalCount})"))
                items.addAll(detailsData)
                adapter.notifyDataSetChanged()
                // 不足一页，没有更多数据
                if (detailsData.size < 10) {
                    // With 10 as the page size, a first page of 7 fans means paging is already
                    // exhausted.
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setNoMoreData(true)
                }
            }
        }
    }

    /**
     * The launch sites pass CoroutineExceptionHandler.Key, which is how the coroutine context
     * finds this handler.
     */
    class OtherFansExceptionHandler(key: CoroutineContext.Key<*>,val fragment: OtherFansFragment) :

        AbstractCoroutineContextElement(key),CoroutineExceptionHandler{
        override fun handleException(context: CoroutineContext, exception: Throwable) {
           NetErrorHandler.handleError(exception,true)
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            // The error view appears only when there are no rows, so a failed refresh or load-more
            // keeps the rows already shown.
            if (fragment.items.isEmpty()) {
                fragment.stateView.showError()
            }
        }

    }


    private fun onRefresh(it: RefreshLayout) = getFans()

    private fun onLoadMore(it: RefreshLayout) {
        if (App.instance!!.isLoggedOut) return
        val openId = UserSession.getOpenIdOrNull()
        // The cursor is the last row's focusTime. If the last row is the header, the cast fails
        // and the cursor is null. An empty list ends paging without a request.
        val focusTime = if (items.isEmpty()) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setNoMoreData(true)
            return
        } else {
            items
                .last()
                .let { it as? FocusUserBean.DetailsData }
                ?.focusTime
        }
        launch(OtherFansExceptionHandler(CoroutineExceptionHandler.Key, this)) {
            val bean = withContext(Dispatchers.IO) {
                App.mainApi.getOthersFansData(
                    openId,
                    otherUserId!!,
                    FocusTime = focusTime
                )
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
               .finishLoadMore(true)
            if (bean.isFailure()) {
                // On a failure result the server message is toasted and the list is left
                // unchanged.
                ToastUtils.showShort(bean.msg, *arrayOf())
                return@launch
            }
            val data = bean.data!!
            val detailsData = data.detailsData
            // An empty page ends load-more for good.
            if (detailsData.isNullOrEmpty()) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMoreWithNoMoreData()
            } else {
                items.addAll(detailsData)
                // Insertion starts at the old size. For example, 11 rows plus 10 new fans gives
                // size 21, so the inserted range starts at 11 with 10 items.
                adapter.notifyItemRangeInserted(
                    items.size - detailsData.size,
                    detailsData.size
                )

                // 不足一页，没有更多数据
                if (detailsData.size < 10) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setNoMoreData(true)
                }
            }
        }
    }

}
