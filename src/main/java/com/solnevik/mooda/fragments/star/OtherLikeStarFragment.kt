/*
 * Shows another user's guarded entries as a paged list; the user id comes from the fragment
 * arguments. initView registers the item binders and wraps the base adapter in a load-more
 * adapter. initData loads page one into a count header followed by the entries, and loadMore
 * appends later pages through the wrapper's callback. Both loads call the API on the IO dispatcher
 * and run only when the app is not logged out. Row callbacks open the detail screen, show a report
 * menu, or toggle a like.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.star.items.LikeStarIsDelItemBinder
import app.star.items.LikeStarItemBinder2
import app.star.items.TopNumItemBinder
import app.ads.UserSession
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import com.blankj.utilcode.util.ToastUtils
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

class OtherLikeStarFragment : StarRvFragment() {
    /**
     * Read once on first access: -1 if the arguments lack the key, null if there are no arguments
     * at all.
     */
    private val otherUserIdLazy by lazy {
        arguments?.getLong("extra_user_id", -1L)
    }
    private val otherUserId: Long? get() = otherUserIdLazy

    override fun initData() {
        val otherUserId = otherUserId
        // Only the -1 default stops the load here, with a toast.
        if (otherUserId == -1L) {
            ToastUtils.showShort("他人userId非法")
            return
        }
        stateView.showLoading()
        if (!App.instance!!.isLoggedOut) {
            val openId = UserSession.getOpenIdOrNull()!!
            // A fresh load always restarts at page one, so loadMore counts on from here.
            currentPage = 1
            // A thrown error and a failed response both end in the error state.
            launch(CoroutineExceptionHandler { _, _ -> stateView.showError() }) {
                val detailBean = withContext(Dispatchers.IO) {
                    App.mainApi.getOthersGuardianData(
                        openId,
                        currentPage,
                        pageSize,
                        otherUserId!!
                    )
                }
                if (detailBean.isFailure()) {
                    stateView.showError()
                    return@launch
                }
                val result = detailBean.data!!
                val list = result.detailsData

                // A null or empty first page shows the empty view and leaves items untouched.
                if (list.isNullOrEmpty()) {
                    stateView.showEmpty()
                } else {
                    stateView.showContent()
                    items.clear()
                    // The header carries the server total, e.g. totalCount 12 puts 12 in the
                    // parentheses, and it sits ahead of the entries.
                    items.add(TopNumItemBean("全部守护(${result.totalCount})"))
                    items.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initListener() {

    }

    override fun initView() {
        adapter.register(TopNumItemBean::class, TopNumItemBinder())
        // One bean type maps to two binders, and the linker below picks one per item.
        adapter.register(LikeStarsBean.DetailsData::class)
            .to(LikeStarItemBinder2(otherUserId, {
                openDetail(it)
            }, {
                showMoreDialog(it)
            }) { p, l ->
                onLikeClick(p, l)
            }, LikeStarIsDelItemBinder(otherUserId) {
                showMoreDialog(it)
            })
            // Deleted entries only offer the more menu
            .withKotlinClassLinker { _, l ->
                if (l.isDeleted) LikeStarIsDelItemBinder::class else LikeStarItemBinder2::class
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(requireActivity())
            // The RecyclerView gets the wrapper, not the base adapter, so it can show the
            // load-more footer.
            it.adapter = adapter3
            it.addDivider(Color.parseColor("#E2E4F4"), 1, resources.dp2px(21f)).setFilterTypes(0)
        }
        adapter3.onLoadMore = { loadMore() }
    }

    /**
     * Built in the constructor, after the base adapter exists, so initView can use it.
     */
    private val adapter3 = LoadMoreAdapter.wrap(adapter)

    private fun loadMore() {
        if (!App.instance!!.isLoggedOut) {
            val openId = UserSession.getOpenIdOrNull()!!
            // The fetch below asks for the next page; the counter advances only once it arrives.
            val nextPage = currentPage + 1
            // Failure sets state 2 on the wrapper and leaves currentPage unchanged, so the next
            // try asks for the same page again.
            launch(CoroutineExceptionHandler { _, _ -> adapter3.setState(2) }) {
                val detailBean = withContext(Dispatchers.IO) {
                    App.mainApi.getOthersGuardianData(
                        openId,
                        nextPage,
                        pageSize,
                        otherUserId!!
                    )
                }
                if (detailBean.isFailure()) {
                    adapter3.setState(2)
                    return@launch
                }
                currentPage = nextPage
                val result = detailBean.data!!
                val list = result.detailsData
                if (list.isNullOrEmpty()) {
                    // An empty page marks the end of the data.
                    adapter3.loadEnd()
                } else {
                    items.addAll(list)
                    // Only the new rows are announced: if 11 items become 21 after 10 arrive, the
                    // insert starts at 11 and covers 10.
                    adapter.notifyItemRangeInserted(items.size - list.size, list.size)
                }
            }
        }
    }

    private fun openDetail(data: LikeStarsBean.DetailsData) {
        StarDetailActivity.start(requireActivity(), data.id)
    }

    private fun showMoreDialog(data: LikeStarsBean.DetailsData) {
        val activity = requireActivity()
        BottomLinearDialog(activity).apply {
            show()
            addLinear("举报") {
                // The 1 is passed through unchanged to ReportActivity together with the entry id.
                ReportActivity.start(requireActivity(), data.id, 1)
            }
            addLinear("取消")
            setUp()
        }
    }

    /**
     * Locks on the fragment instance while postLike is called.
     */
    @Synchronized
    fun onLikeClick(position: Int, data: LikeStarsBean.DetailsData) {
        postLike(data.id) {
            // The like flag, the count and the row refresh change only inside the postLike
            // callback.
            data.isLike = !data.isLike
            data.reComputeLikeNum()
            adapter.notifyItemChanged(position)
        }
    }
}
