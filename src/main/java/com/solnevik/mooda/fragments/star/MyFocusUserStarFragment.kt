/*
 * Fetches, for the signed-in user's open id, a paged list of star entries through
 * App.mainApi.getMyGuardianSecretData and shows them in a RecyclerView after a header row carrying
 * the total count. initView registers the row binders and installs the load-more wrapper, initData
 * loads page one into the shared items list, and loadMore appends later pages while currentPage
 * tracks the last page added. Each entry row passes like, more and open actions back to this
 * fragment.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.errors.NetErrorHandler
import app.star.exceptions.SilentExceptionHandlerF
import app.star.items.LikeStarItemBinder2
import app.star.items.TopNumItemBinder
import app.ads.UserSession
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.ReportActivity
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.resp.LikeStarsBean
import com.solnevik.mooda.dialogs.BottomLinearDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solnevik.mooda.widget.rv.LoadMoreAdapter

//我关注的人
class MyFocusUserStarFragment : StarRvFragment() {

    //加载更多适配器
    val loadMoreAdapter: LoadMoreAdapter = LoadMoreAdapter.wrap(adapter)

    /**
     * Sets currentPage back to 1 and replaces the whole list, so calling it again reloads from the
     * start.
     */
    override fun initData() {
        stateView.showLoading()
        val app = App.instance!!
        if (!app.isLoggedOut) {
            val openId = UserSession.getOpenIdOrNull()!!
            currentPage = 1
            // Any exception from the request or the code after it goes to NetErrorHandler and
            // leaves the empty state showing.
            launch(CoroutineExceptionHandler { _, e -> NetErrorHandler.handleError(e, true); stateView.showEmpty() }) {
                val result = withContext(Dispatchers.IO) {
                    //获取我关注的用户小星星列表
                    App.mainApi.getMyGuardianSecretData(openId, currentPage, pageSize)
                }
                if (result.isFailure) {
                    stateView.showEmpty()
                    return@launch
                }
                val data = result.data!!

                data.detailsData.let {
                    if (it.isNullOrEmpty()) {
                        //空状态
                        stateView.showEmpty().setText(
                            2131297393, "一个小星星动态都没有呢"
                        )
                        return@launch
                    }

                    stateView.showContent()

                    // Clearing first makes a reload replace the rows instead of appending, and
                    // puts the header at position 0 ahead of every entry.
                    items.clear()
                    // With totalCount 37 the header reads 全部动态(37).
                    items.add(TopNumItemBean(String.format("全部动态(%s)", data.totalCount)))
                    items.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initView() {
        adapter.register(TopNumItemBean::class, TopNumItemBinder())
        // The entry binder gets the current user id and the three handlers below, which it calls
        // with the clicked row's data.
        adapter.register(
            LikeStarsBean.DetailsData::class,
            LikeStarItemBinder2(
                UserSession.getCurrentUserId(),
                ::openStarDetail,
                ::onMoreClick,
                ::onLikeClick
            )
        )
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        //列表设置LayoutManager
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        //列表设置加载更多适配器
        recyclerView.adapter = loadMoreAdapter
        //RV设置分割线
        recyclerView.addDivider(
            Color.parseColor("#E2E4F4"),
            1,
            resources.dp2px(21F)
        ).setFilterTypes(0)
        // The wrapper calls this hook; loadMore then reports the end of data back to it through
        // loadEnd.
        loadMoreAdapter.onLoadMore = {
            loadMore()
        }
    }

    override fun initListener() {}

    private fun loadMore() {
        val app = App.instance!!
        if (!app.isLoggedOut) {
            val openId = UserSession.getOpenIdOrNull()!!
            // This call fetches the page after the last one shown; the page number advances only
            // once that request succeeds.
            val nextPage = currentPage + 1
            // Failures here are swallowed without touching the state view, so the rows already
            // shown stay as they are.
            launch(SilentExceptionHandlerF(CoroutineExceptionHandler)) {
                val result = withContext(Dispatchers.IO) {
                    //获取我关注的用户小星星列表
                    App.mainApi.getMyGuardianSecretData(openId, nextPage, pageSize)
                }
                if (result.isFailure) {
                    return@launch
                }
                currentPage = nextPage
                val data = result.data!!

                data.detailsData.let {
                    // A page with no entries ends paging.
                    if (it.isNullOrEmpty()) {
                        loadMoreAdapter.loadEnd()
                        return@launch
                    }
                    items.addAll(it)
                    // The new rows follow everything already listed: with the header plus 20
                    // entries (21 items) and 20 more appended, the size is 41 and the range starts
                    // at 21.
                    val startPosition: Int = items.size - it.size
                    adapter.notifyItemRangeInserted(
                        startPosition, /* count = */
                        it.size
                    )
                    // A short page also ends paging: with pageSize 20, a page of 12 calls loadEnd,
                    // while a full 20 leaves loading open.
                    if (it.size < pageSize) {
                        loadMoreAdapter.loadEnd()
                    }
                }
            }
        }
    }

    //点赞一条小星星动态
    @Synchronized
    fun onLikeClick(position: Int, data: LikeStarsBean.DetailsData) {
        // The flag flip, count update and row refresh run only inside the callback handed to
        // postLike.
        postLike(data.id) {
            data.isLike = !data.isLike
            data.reComputeLikeNum()
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Builds a bottom menu with a report option, which opens ReportActivity with the entry id and
     * 1, and a cancel option that is given no action.
     */
    private fun onMoreClick(data: LikeStarsBean.DetailsData) {
        val activity = requireActivity()
        val dialog = BottomLinearDialog(activity)
        dialog.show()
        dialog.addLinear("举报") {
            ReportActivity.start(requireActivity(), data.id, 1)
        }
        dialog.addLinear("取消")
        dialog.setUp()
    }

    //打开小星星动态详情
    private fun openStarDetail(data: LikeStarsBean.DetailsData) {
        // Opens the detail screen using only the entry id.
        StarDetailActivity.start(requireActivity(), data.id)
    }
}
