/*
 * Shows the logged-in user's joined stars as a paged list, with a header row carrying the total
 * count. initView registers the row binders and routes the wrapper's load-more callback to
 * loadMore. initData resets to page 1 and replaces items, and loadMore appends the next page. Both
 * share items, currentPage and pageSize. Row callbacks open the star detail or a bottom dialog
 * whose delete option removes the row locally once the server confirms.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import app.star.items.JoinedStarItemBinder
import app.star.items.TopNumItemBinder
import app.ads.UserSession
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.req.StringIdBody
import com.solnevik.mooda.beans.resp.JoinStarBean
import com.solnevik.mooda.dialogs.BottomLinearDialog
import kotlinx.android.synthetic.main.fragment_star_rv.*
import kotlinx.coroutines.CoroutineExceptionHandler
import app.star.exceptions.MyJoinedStarExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solnevik.mooda.widget.rv.LoadMoreAdapter

class MyJoinedStarFragment : StarRvFragment() {

    /**
     * The RecyclerView is given this wrapper rather than adapter directly, and loadEnd is called
     * on it once a page comes back short or empty.
     */
    private val loadMoreAdapter = LoadMoreAdapter.wrap(adapter)

    override fun initData() {
        stateView.showLoading()
        if (!App.instance!!.isLoggedOut) {
            // The non-null assertion relies on a logged-in session always having an open id.
            val openId = UserSession.getOpenIdOrNull()!!
            // Resetting to 1 makes the next loadMore request page 2.
            currentPage = 1
            // Any exception thrown by the request or its handling falls back to the empty view.
            launch(CoroutineExceptionHandler { _, _ -> stateView.showEmpty() }) {
                val request = withContext(Dispatchers.IO) {
                    App.mainApi.getSecretCy(openId, currentPage, pageSize)
                }
                if (request.isFailure()) {
                    ToastUtils.showShort(request.msg)
                    stateView.showEmpty()
                    return@launch
                }

                val resultData = request.data!!
                val detailsData = resultData.detailsData
                if (detailsData.isNullOrEmpty()) {
                    // 暂无数据
                    stateView.showEmpty().setText(2131297393, "一颗参与小星星都没有呢")
                    return@launch
                }

                stateView.showContent()
                items.clear()
                // The header is always items[0], so the list holds one more entry than the fetched
                // details; a total of 12 gives "全部参与(12)".
                items.add(TopNumItemBean(String.format("全部参与(%s)", resultData.totalCount)))
                items.addAll(detailsData)
                adapter.notifyDataSetChanged()
                // A first page shorter than pageSize, e.g. 7 of 10, means there is nothing more to
                // load.
                if (detailsData.size < pageSize) {
                    loadMoreAdapter.loadEnd()
                }
            }
        }
    }

    override fun initView() {
        adapter.register(TopNumItemBean::class, TopNumItemBinder())
        adapter.register(
            JoinStarBean.DetailsData::class, JoinedStarItemBinder(
                UserSession.getCurrentUserId(),
                { openStarDetail(it) },
                { showMoreDialog(it) }
            )
        )
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = loadMoreAdapter
        // 设置分割线
        recyclerView.addDivider(Color.parseColor("#E2E4F4"), 1, resources.dp2px(21f)).setFilterTypes(0)
        loadMoreAdapter.onLoadMore = {
            loadMore()
        }
    }

    override fun initListener() {
    }

    private fun deleteComment(item: JoinStarBean.DetailsData) {
        if (App.instance!!.isLoggedOut) {
            // 没有登录，不弹登录弹窗
            return
        }
        val openId = UserSession.getOpenIdOrNull()!!
        // Without an id there is no comment to send, so the method returns before showing the
        // loading view.
        if (item.id.isNullOrEmpty()) {
            return
        }
        showLoading()
        launch(MyJoinedStarExceptionHandler(CoroutineExceptionHandler, this)) {
            val body = StringIdBody(
                openId,
                item.id
            )
            val request = withContext(Dispatchers.IO) {
                App.mainApi.deleteSecretComments(body)
            }
            // Called before the failure check so the loading view closes on both paths.
            hideLoading()
            if (request.isFailure()) {
                ToastUtils.showShort(request.msg)
                return@launch
            }
            ToastUtils.showShort("删除评论成功")
            // 删除UI上的显示
            val index = items.indexOf(item)
            items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    /**
     * 上拉加载更多
     */
    private fun loadMore() {
        if (App.instance!!.isLoggedOut) {
            // 没有登录，不弹登录弹窗
            return
        }
        val openId = UserSession.getOpenIdOrNull()!!
        // The page number is advanced before the request is sent.
        currentPage++

        launch(CoroutineExceptionHandler { _, _ -> }) {
            val request = withContext(Dispatchers.IO) {
                App.mainApi.getSecretCy(openId, currentPage, pageSize)
            }
            if (request.isFailure()) return@launch

            val resultData = request.data!!
            val datas = resultData.detailsData
            // 不够一页的内容，直接到底了，没有更多数据
            if (datas.isNullOrEmpty()) {
                loadMoreAdapter.loadEnd()
                return@launch
            }
            items.addAll(datas)
            // The new rows start right after the old ones: with 11 items (header plus 10) and 10
            // new, items grows to 21 and the inserted range is positions 11 to 20.
            adapter.notifyItemRangeInserted(items.size - datas.size, datas.size)
            if (datas.size < pageSize) {
                loadMoreAdapter.loadEnd()
            }
        }
    }

    private fun openStarDetail(data: JoinStarBean.DetailsData) {
        // Entries with byIsDeleted true and type 1 open nothing.
        if (data.byIsDeleted == true && data.type == 1) {
            return
        }
        val mainId = data.mainId
        if (mainId == null) {
            return
        }
        StarDetailActivity.start(requireActivity(), mainId)
    }

    private fun showMoreDialog(data: JoinStarBean.DetailsData) {
        val dialog = BottomLinearDialog(requireContext())
        // The dialog is shown before its options are added, and setUp runs after both options are
        // in place.
        dialog.show()
        dialog.addLinear("删除评论") {
            deleteComment(data)
        }
        dialog.addLinear("取消")
        dialog.setUp()
    }

}
