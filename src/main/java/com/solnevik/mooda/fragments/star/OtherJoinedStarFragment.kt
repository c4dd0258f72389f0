/*
 * Shows the entries another user has joined. It fetches them page by page from the main API, using
 * the viewer's open id and the other user's id from the fragment arguments. initView registers the
 * item binders and attaches the load-more wrapper. initData loads page one and puts a header with
 * the total count first, and loadMore appends later pages when the wrapper asks. currentPage,
 * pageSize and items come from StarRvFragment and are shared by these calls: initData sets the
 * page to 1 and loadMore advances it. Each item's binder calls back here to open a detail screen
 * or offer a delete dialog.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.req.StringIdBody
import com.solnevik.mooda.beans.resp.JoinStarBean
import com.solnevik.mooda.dialogs.BottomLinearDialog
import app.ads.UserSession
import com.solnevik.mooda.widget.rv.LoadMoreAdapter
import app.star.exceptions.OtherJoinedStarExceptionHandler
import app.star.items.JoinedStarItemBinder
import app.star.items.TopNumItemBinder
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtherJoinedStarFragment : StarRvFragment() {
    //他的userId，他人数据
    val mOtherUserId: Long? by lazy {
        arguments?.getLong("extra_user_id", -1)
    }

    // wraps the list adapter so more pages load at the end of the list
    val adapter2 = LoadMoreAdapter.wrap(adapter)

    override fun initListener() {
    }

    /**
     * Runs the request on the IO dispatcher. On logout or a failed result it returns without
     * changing currentPage or the list.
     */
    private fun loadMore() {
        if (App.instance!!.isLoggedOut) return
        val openId = UserSession.getOpenIdOrNull()!!
        // The page number advances only after the request succeeds.
        val nextPage = currentPage + 1
        // Exceptions thrown inside the coroutine go to OtherJoinedStarExceptionHandler, which is
        // given this fragment.
        launch(OtherJoinedStarExceptionHandler(CoroutineExceptionHandler.Key, this)) {
            val otherJoinData = withContext(Dispatchers.IO) {
                App.mainApi.getOthersSecretCy(
                    openId, nextPage, pageSize, mOtherUserId!!
                )
            }
            if (otherJoinData.isFailure) return@launch
            currentPage = nextPage
            otherJoinData.data!!.run {
                // Any non-empty page is appended; a page shorter than pageSize, or an empty one,
                // ends paging.
                if (!detailsData.isNullOrEmpty()) {
                    items.addAll(detailsData)
                    // Example: after 10 rows are appended to a list that now holds 21 (header plus
                    // 20), the insert starts at 11 with a count of 10. The header at index 0 is
                    // unaffected.
                    adapter.notifyItemRangeInserted(items.size - detailsData.size, detailsData.size)
                }
                if (detailsData.isNullOrEmpty() || detailsData.size < pageSize) {
                    adapter2.loadEnd()
                }
            }
        }
    }

    /**
     * The loading state is shown before the login check, so a logged-out viewer is left on the
     * loading view.
     */
    override fun initData() {
        val itemOtherId: Long? = mOtherUserId
        // -1 is the default when no user id was passed in the arguments
        if (itemOtherId == -1L) {
            ToastUtils.showShort("他人userId非法")
            return
        }
        stateView.showLoading()
        if (App.instance!!.isLoggedOut) return
        val openId = UserSession.getOpenIdOrNull()!!
        // Resetting here makes the next loadMore request page 2.
        currentPage = 1
        launch(OtherJoinedStarExceptionHandler(CoroutineExceptionHandler.Key, this)) {
            val topNumsWithDetails = withContext(Dispatchers.IO) {
                App.mainApi.getOthersSecretCy(
                    openId, currentPage, pageSize, mOtherUserId!!
                )
            }
            if (topNumsWithDetails.isFailure) {
                stateView.showError()
                return@launch
            }
            topNumsWithDetails.data!!.run {
                // An empty first page shows the empty state and leaves items untouched.
                if (detailsData.isNullOrEmpty()) {
                    stateView.showEmpty()
                } else {
                    stateView.showContent()
                    items.clear()
                    // The header sits at index 0, so items holds one entry more than the details
                    // received. The %s format prints totalCount as text, including when it is
                    // null.
                    items.add(TopNumItemBean(String.format("全部参与(%s)", totalCount)))
                    items.addAll(detailsData)
                    adapter.notifyDataSetChanged()//数据都改变了
                }
            }
        }
    }

    override fun initView() {
        with(adapter) {
            register(TopNumItemBean::class, TopNumItemBinder())
            register(
                JoinStarBean.DetailsData::class, JoinedStarItemBinder(
                    mOtherUserId, ::openStarDetail, ::showMoreDialog
                )
            )
        }
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(requireActivity())
        // The RecyclerView gets the wrapper rather than the inner adapter, so the wrapper's
        // onLoadMore fires. Data changes are still announced through the inner adapter.
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter2
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!
            .addDivider(Color.parseColor("#E2E4F4"), 1, resources.dp2px(21f))
            .setFilterTypes(0)
        adapter2.onLoadMore = {
            loadMore()
        }
    }

    private fun openStarDetail(data: JoinStarBean.DetailsData) {
        // Entries that are deleted and of type 1 do not open. Any other entry opens only when
        // mainId is non-null.
        if (data.isDeleted == true && data.type == 1) return

        data.mainId?.let {
            StarDetailActivity.start(requireActivity(), it)
        }
    }

    private fun showMoreDialog(data: JoinStarBean.DetailsData) {
        // The dialog is shown before its rows are added, and setUp runs after both rows are in
        // place.
        val dialog = BottomLinearDialog(requireContext())
        dialog.show()
        with(dialog) {
            addLinear(
                "删除评论"
            ) {
                deleteComment(data)
            }
            addLinear(
                "取消"
            )
            setUp()
        }
    }


    private fun deleteComment(data: JoinStarBean.DetailsData) {
        if (App.instance!!.isLoggedOut) return
        val openId = UserSession.getOpenIdOrNull()!!
        // Without an id no request is sent and no loading indicator appears.
        if (data.id.isNullOrEmpty()) return
        showLoading()
        launch(
            OtherJoinedStarExceptionHandler(
                CoroutineExceptionHandler.Key,
                fragment = this@OtherJoinedStarFragment
            )
        ) {
            val body = StringIdBody(
                openId, data.id
            )
            val deleteData = withContext(Dispatchers.IO) {
                App.mainApi.deleteSecretComments(body)
            }
            hideLoading()
            if (deleteData.isFailure) {
                ToastUtils.showShort(deleteData.msg)
                return@launch
            }
            ToastUtils.showShort("删除评论成功")
            // The row is located by equality after the request finishes, so its position already
            // counts the header at index 0.
            val indexOf = items.indexOf(data)
            items.removeAt(indexOf)
            adapter.notifyItemRemoved(indexOf)
        }
    }


}
