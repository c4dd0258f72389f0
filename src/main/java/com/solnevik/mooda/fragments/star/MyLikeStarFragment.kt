/*
 * Shows the signed-in user's guarded stars as a paged list with a header row holding the total
 * count, followed by one row per entry. initData fetches page one and replaces the list, and
 * loadMore appends later pages when the wrapping load-more adapter asks for them. Both use the
 * items, currentPage and pageSize inherited from StarRvFragment. Giving up a guard from the bottom
 * dialog removes that row, lowers the header count and shows the empty view once only the header
 * is left. Like toggles go through postLike and redraw a single row.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.star.items.LikeStarItemBinder2
import app.star.items.LikeStarIsDelItemBinder
import app.star.items.TopNumItemBinder
import app.star.exceptions.MyLikeStarExceptionHandler
import app.ads.UserSession
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.resp.LikeBody
import com.solnevik.mooda.beans.resp.LikeStarsBean
import com.solnevik.mooda.dialogs.BottomLinearDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.solnevik.mooda.widget.rv.LoadMoreAdapter

class MyLikeStarFragment :StarRvFragment(){

    /**
     * The RecyclerView gets this wrapper as its adapter, while item changes are still notified on
     * the inner adapter it wraps.
     */
    private val loadMoreModule = LoadMoreAdapter.wrap(adapter)


    /**
     * Total taken from the server on the first page, then lowered locally after each successful
     * unguard rather than fetched again.
     */
    private var totalCount = 0L
    override fun initData() {
        stateView.showLoading()
        if (App.instance!!.isLoggedOut){
            return
        }
        val openId = UserSession.getOpenIdOrNull()!!
        // Resetting to page one makes a reload replace the list instead of continuing from the
        // last page.
        currentPage = 1
        launch(MyLikeStarExceptionHandler(CoroutineExceptionHandler, this)) {

            val bean = withContext(Dispatchers.IO){
                App.mainApi.getMyGuardianData(openId, currentPage, pageSize)
            }
            if (bean.isFailure()) {
                ToastUtils.showShort(bean.msg)
                return@launch
            }

            val starsBean  = bean.data!!
            val detailsData = starsBean.detailsData
            if (detailsData.isNullOrEmpty()){
                stateView.showEmpty().setText(2131297393,"一颗守护小星星都没有呢")
                return@launch
            }


            stateView.showContent()
            // Clearing first and adding the header before the entries keeps the count row at index
            // 0, which unLikeStar relies on.
            items.clear()
            totalCount = starsBean.totalCount
            val s = String.format("全部守护(%s)", totalCount)
            val e = TopNumItemBean(s)
            items.add(e)
            items.addAll(detailsData)
            adapter.notifyDataSetChanged()

            // A short page ends paging, so seven entries with a pageSize of ten stops further
            // load-more calls.
            if(detailsData.size < pageSize){
                loadMoreModule.loadEnd()
            }
        }
    }


    override fun initView() {
        adapter.register(TopNumItemBinder())

        val userId = UserSession.getCurrentUserId()

        // The three callbacks open the detail screen, open the more menu and toggle a like for the
        // row's position.
        val starItemBinder = LikeStarItemBinder2(userId, { item ->
            openStarDetail(item)
        }, { item ->
            onMoreClick(item)
        }, { pos, item ->
            onLikeClick(pos, item)
        })

        // Deleted entries only offer the more menu, with no detail or like callback.
        val isDelItemBinder =
            LikeStarIsDelItemBinder(userId) { item ->
                onMoreClick(item)
            }

        // Deleted stars get their own layout
        adapter.register(LikeStarsBean.DetailsData::class)
            .to(starItemBinder, isDelItemBinder)
            .withKotlinClassLinker { _, data ->
                if (data.isDeleted)
                    LikeStarIsDelItemBinder::class
                else
                    LikeStarItemBinder2::class
            }




        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = loadMoreModule

        // Draws 1 px dividers with a 21 dp inset between rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addDivider(Color.parseColor("#E2E4F4"), 1, resources.dp2px(21f)).setFilterTypes(0)

        loadMoreModule.onLoadMore = {
            loadMore()
        }


    }

    private fun loadMore() {
        if (App.instance!!.isLoggedOut){
            return
        }
        val openId = UserSession.getOpenIdOrNull()!!
        // The page number is raised before the request, so after page one the first load-more asks
        // for page two.
        currentPage++
        launch(MyLikeStarExceptionHandler(CoroutineExceptionHandler, this)) {

            val bean = withContext(Dispatchers.IO){
                App.mainApi.getMyGuardianData(openId, currentPage, pageSize)
            }
            if (bean.isFailure()) {
                ToastUtils.showShort(bean.msg)
                return@launch
            }

            val starsBean  = bean.data!!
            val detailsData = starsBean.detailsData
            // An empty page ends paging and leaves the list unchanged.
            if (detailsData.isNullOrEmpty()){
                loadMoreModule.loadEnd()
                return@launch
            }

            // Taken before adding, so a header plus ten entries gives 11, and the new rows are
            // announced from index 11.
            val start = items.size
            items.addAll(detailsData)
            adapter.notifyItemRangeInserted(start, detailsData.size)
        }
    }

    override fun initListener() {
    }


    private fun onMoreClick(item: LikeStarsBean.DetailsData) {

        BottomLinearDialog(requireActivity()).apply {
            show()

            // Only this option sends a request.
            addLinear("放弃守护") {
                unLikeStar(item)
            }
            addLinear("取消")
            setUp()
        }
    }



    private fun unLikeStar(item: LikeStarsBean.DetailsData) {
        if (App.instance!!.isLoggedOut){
            return
        }
        val openId = UserSession.getOpenIdOrNull()!!
        showLoading()
        launch(MyLikeStarExceptionHandler(CoroutineExceptionHandler,this)) {



            val resp = withContext(Dispatchers.IO) {
                val likeBody = LikeBody(openId, item.id, 0)
                App.mainApi.createSecretLike(likeBody)
            }
            // Runs before the result is checked, so the loading view is hidden on both a success
            // and a failure response.
            hideLoading()

            if (resp.isFailure()) {
                ToastUtils.showShort(resp.msg)
                return@launch
            }

            ToastUtils.showShort("放弃守护成功")
            item.isLike = false
            val focusItemPos = items.indexOf(item)
            items.removeAt(focusItemPos)
            // A full refresh is used because every row after the removed one shifts up by one
            // position.
            adapter.notifyDataSetChanged()

            // The header with the total count sits at position 0
            if (items.isNotEmpty()){
                val e = items.first()
                if (e is TopNumItemBean){
                    // Five guards become four, and the header then reads 全部守护(4).
                    totalCount--
                    e.text = String.format("全部守护(%s)",totalCount)
                    adapter.notifyItemChanged(0)
                }
            }


            // A size of one means only the header row is left.
            if (items.size ==1){
                stateView.showEmpty().setText(2131297393,"一颗守护小星星都没有呢")
            }


        }
    }

    private fun openStarDetail(item: LikeStarsBean.DetailsData) {

        StarDetailActivity.start(requireActivity(),item.id)
    }

    /**
     * The lock is on the fragment. The flip and recount run only when postLike invokes the block,
     * and they use the position captured at click time.
     */
    @Synchronized
    private fun onLikeClick(position: Int, item: LikeStarsBean.DetailsData) {

        postLike(item.id){
            item.isLike = !item.isLike
            item.reComputeLikeNum()
            adapter.notifyItemChanged(position)
        }
    }
}
