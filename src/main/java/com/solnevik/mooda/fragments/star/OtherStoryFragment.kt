/*
 * Shows another user's stories as a paged list, using the item list and adapter inherited from
 * StarRvFragment. initView registers a binder for a header count card and one for story rows,
 * wraps the adapter in a load-more wrapper and routes its callback to loadMore. initData fetches
 * the first page on the IO dispatcher, replaces the list with a header plus the results, and
 * switches the state view. loadMore then fetches the next page and appends it. Both requests need
 * a logged-in session and use the user id read from the fragment arguments.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.ReportActivity
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.resp.LikeStarsBean
import com.solnevik.mooda.dialogs.BottomLinearDialog
import app.star.items.LikeStarItemBinder2
import app.star.items.TopNumItemBinder
import app.star.exceptions.SilentExceptionHandlerE
import app.ads.UserSession
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solnevik.mooda.widget.rv.LoadMoreAdapter

class OtherStoryFragment : StarRvFragment() {

    /**
     * Reads "extra_user_id" once, on first access; the value is -1 when the key is absent and null
     * when the fragment has no arguments.
     */
    private val otherUserIdLazy: Lazy<Long?> = lazy {
        arguments?.getLong("extra_user_id", -1)
    }
    private val mOtherUserId: Long? by otherUserIdLazy

    private val recyclerView: RecyclerView
        get() = view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView

    override fun initData() {
        val otherUserId = getOtherUserId()

        // Only the -1 marker is rejected here; the id is read again through getOtherUserId inside
        // the request.
        if (otherUserId == -1L) {
            ToastUtils.showShort("他人userId非法")
            return
        }

        stateView.showLoading()
        // When logged out the method returns after showing loading, so the loading view stays up.
        if (App.instance!!.isLoggedOut) {
            return
        }

        val openId = UserSession.getOpenIdOrNull()!!
        currentPage = 1
        // Any exception thrown by the request or by the code below lands in this handler, which
        // shows the empty state.
        launch(CoroutineExceptionHandler { _, _ -> stateView.showEmpty() }) {
            val resp = withContext(Dispatchers.IO) {
                App.mainApi.getOthersSecretList(
                    OpenId = openId,
                    Page = currentPage,
                    Rows = pageSize,
                    OthersUserId = getOtherUserId()!!
                )
            }

            if (resp.isFailure) {
                ToastUtils.showShort("加载失败")
                stateView.showEmpty()
                return@launch
            }

            val dataInfo = resp.data!!
            val details = dataInfo.detailsData
            if (details.isNullOrEmpty()) {
                stateView.showEmpty()
                return@launch
            }

            // content list
            stateView.showContent()
            // Clearing first makes a reload replace the list rather than append to it; the header
            // is added next so it sits at position 0, e.g. 10 returned rows give 11 items.
            items.clear()
            // 小卡片条数
            items += TopNumItemBean("全部故事(${dataInfo.totalCount})")
            items.addAll(details)
            adapter.notifyDataSetChanged()
        }
    }

    fun getOtherUserId() = mOtherUserId

    override fun initView() {
        // 小卡片条数
        adapter.register(TopNumItemBean::class, TopNumItemBinder())

        // 故事列表
        adapter.register(
            LikeStarsBean.DetailsData::class, LikeStarItemBinder2(
                getOtherUserId(),
                onItemClick = {
                    openStarDetail(it)
                },
                onMoreClick = {
                    onMoreClick(it)
                },
                onLikeClick = { position, data ->
                    onLikeClick(position, data)
                }
            )
        )

        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // The RecyclerView gets the wrapper rather than the adapter; rows still render through the
        // binders registered on the adapter.
        recyclerView.adapter = loadMoreHelper
        recyclerView.addDivider(Color.parseColor("#E2E4F4"), 1, resources.dp2px(21F)).setFilterTypes(0)

        loadMoreHelper.onLoadMore = {
            loadMore()
        }
    }

    /**
     * Wraps the same adapter instance that initView registers binders on.
     */
    private val loadMoreHelper = LoadMoreAdapter.wrap(adapter)

    private fun loadMore() {
        if (App.instance!!.isLoggedOut) {
            return
        }

        val openId = UserSession.getOpenIdOrNull()!!
        // The page number advances only after the request succeeds.
        val nextPage = currentPage + 1
        launch(SilentExceptionHandlerE(CoroutineExceptionHandler)) {
            val resp = withContext(Dispatchers.IO) {
                App.mainApi.getOthersSecretList(
                    OpenId = openId,
                    Page = nextPage,
                    Rows = pageSize,
                    OthersUserId = getOtherUserId()!!
                )
            }

            if (resp.isFailure) {
                // currentPage is left unchanged on failure, so the next load-more asks for the
                // same page again.
                loadMoreHelper.setState(2)
                return@launch
            }
            currentPage = nextPage

            val dataInfo = resp.data!!
            val details = dataInfo.detailsData
            // An empty page ends loading more; currentPage has already moved to this page.
            if (details.isNullOrEmpty()) {
                loadMoreHelper.loadEnd()
                return@launch
            }

            items.addAll(details)
            // The start index is computed after addAll, e.g. 11 items plus 10 new ones gives size
            // 21, start 11, count 10, so only the new rows are bound.
            adapter.notifyItemRangeInserted(items.size - details.size, details.size)
        }
    }

    override fun initListener() {
    }

    private fun onMoreClick(item: LikeStarsBean.DetailsData) {
        val dialog = BottomLinearDialog(requireActivity())
        dialog.show()

        // The report entry opens ReportActivity with this story's id.
        dialog.addLinear("举报") {
            ReportActivity.start(requireActivity(), item.id, 1)
        }
        dialog.addLinear("取消")
        dialog.setUp()
    }

    private fun openStarDetail(data: LikeStarsBean.DetailsData) {
        StarDetailActivity.start(requireActivity(), data.id)
    }

    /**
     * 切换点赞状态
     */
    @Synchronized
    private fun onLikeClick(
        position: Int,
        item: LikeStarsBean.DetailsData
    ) {
        // The like flag and count change only inside the postLike callback. The row is then
        // refreshed at the position captured when it was clicked.
        postLike(item.id) {
            item.isLike = !item.isLike
            item.reComputeLikeNum()
            adapter.notifyItemChanged(position)
        }
    }
}
