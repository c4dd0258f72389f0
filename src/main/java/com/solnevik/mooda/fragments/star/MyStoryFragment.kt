/*
 * Shows the signed-in user's own stories in a paged RecyclerView, with refresh, infinite scroll,
 * deletion and like toggling. Both initData and UpdateMyStoryEvent go through getMyStory, which
 * resets paging and replaces items with a header count item followed by the first page. The
 * load-more callback then appends later pages through loadMore until an empty page sets
 * noMoreData. Item callbacks from MyStoryItemBinder lead to the detail screen, the
 * more-then-delete dialog chain and postLike. items, adapter, currentPage and stateView come from
 * StarRvFragment, and every request runs in a coroutine launched on this fragment with its own
 * exception handler.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.beans.event.UpdateMyStoryEvent
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.req.DelStarBody
import com.solnevik.mooda.beans.resp.MyStarBean
import com.solnevik.mooda.dialogs.DelMyStoryDialog
import com.solnevik.mooda.dialogs.StarUserMoreDialog
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import com.solnevik.mooda.widget.rv.LoadMoreAdapter
import me.simple.ktx.logDebug
import timber.log.Timber
import me.simple.ktx.registerOnCreate
import app.star.exceptions.MyStoryExceptionHandler
import app.star.exceptions.MyStoryRefreshExceptionHandler
import app.ui.binder.MyStoryItemBinder
import app.star.items.TopNumItemBinder
import app.ads.UserSession
import app.coroutine.errors.NetErrorHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyStoryFragment : StarRvFragment() {

    // Shows the empty state and reports the error when loading the story list fails.
    class ExceptionHandler(key: CoroutineContext.Key<*>,
                           private val fragment: MyStoryFragment)
        : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Runs for exceptions thrown inside getMyStory's coroutine, such as errors from the IO
         * call. It does not run for a failure result, which getMyStory handles itself. The element
         * is registered under the CoroutineExceptionHandler key, which is the key coroutines use
         * to find a handler for uncaught exceptions.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            fragment.stateView.showEmpty()
            NetErrorHandler.handleError(exception, true)
        }
    }

    /**
     * Set once a later page comes back empty. getMyStory clears it, so a refresh turns paging back
     * on.
     */
    private var noMoreData=false
    /**
     * initView gives this wrapper, not the bare adapter, to the RecyclerView.
     */
    val loadMoreModule = LoadMoreAdapter.wrap(adapter)

    override fun initListener() {
        // Once noMoreData is true, scroll-triggered loads only mark the end and send no request.
        loadMoreModule.onLoadMore = {
            if (noMoreData) {
                loadMoreModule.loadEnd()
            } else {
                loadMore()
            }
        }
    }

    private fun loadMore() {
        // When logged out it returns without touching the load-more state.
        if (App.instance!!.isLoggedOut) return
        val openId = App.instance!!.openId
        // The call below asks for the next page after the ones already shown. The counter only
        // advances once that request succeeds.
        val nextPage = currentPage + 1
        launch(
            MyStoryRefreshExceptionHandler(CoroutineExceptionHandler,
                this@MyStoryFragment)) {
            val pageit = withContext(Dispatchers.IO) {
                App.mainApi.getMySecretList(openId!!, nextPage, pageSize)
            }
            // On a failure result currentPage is not advanced, so the next load-more asks for the
            // same page again.
            if (pageit.isFailure()) {
                loadMoreModule.setState(2)
                return@launch
            }
            currentPage = nextPage
            val storyList = pageit.data!!.secretData
            if (storyList.isNullOrEmpty()) {
                loadMoreModule.loadEnd()
                noMoreData = true
                return@launch
            }
            items.addAll(storyList)
            // The start index is computed after addAll. For example, with 21 entries (header plus
            // 20 stories) and 10 new ones, size becomes 31 and the inserted range is positions 21
            // to 30.
            adapter.notifyItemRangeInserted(items.size - storyList.size, storyList.size)
        }
    }

    override fun initView() {
        logDebug("My.story.C", "MaiDian")
        TCAgent.onEvent(App.instance!!, "My.story.C")
        MobclickAgent.onEvent(App.instance!!, "My.story.C")
        Timber.d("My.story.C")
        // This registration is needed for updateMyStoryEvent to receive events.
        EventBus.getDefault().registerOnCreate(this)
        adapter.register(TopNumItemBean::class, TopNumItemBinder())
        // The binder callbacks pass the adapter position, which delStar and onLikeClick later use
        // as the list index and the notify position.
        adapter.register(MyStarBean.SecretData::class,
            MyStoryItemBinder(UserSession.getCurrentUserId(), { openStoryDetail(it) },
                { pos, data -> showMoreDialog(pos, data) },
                { pos, data -> onLikeClick(pos, data) }))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireActivity())
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = loadMoreModule
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .addDivider(Color.parseColor("#E2E4F4"), 1, resources.dp2px(21f)).setFilterTypes(0)
    }

    override fun initData() {
        stateView.showLoading()
        getMyStory()
    }

    private fun getMyStory() {
        // Paging is reset before the logged-out check, so even a skipped refresh leaves
        // currentPage at 1 and paging enabled.
        currentPage = 1
        noMoreData = false
        if (App.instance!!.isLoggedOut) return
        val openId = App.instance!!.openId
        launch(ExceptionHandler(CoroutineExceptionHandler, this)) {
            val pageit = withContext(Dispatchers.IO) {
                App.mainApi.getMySecretList(openId!!, currentPage, pageSize)
            }
            // A failure result only shows the message and the empty state. Earlier items stay in
            // the list, but they are hidden.
            if (pageit.isFailure()) {
                ToastUtils.showShort(pageit.msg)
                stateView.showEmpty()
                return@launch
            }
            val storyList = pageit.data!!.secretData
            if (storyList.isNullOrEmpty()) {
                stateView.showEmpty()
                return@launch
            }
            stateView.showContent()
            items.clear()
            // The header takes position 0, so stories start at position 1. The count shown comes
            // from the server's totalCount, not from items.size.
            items.add(TopNumItemBean(String.format("全部故事(%s)", pageit.data!!.totalCount)))
            items.addAll(storyList)
            adapter.notifyDataSetChanged()
            // A short first page ends paging at once. For example, with a pageSize of 20 and 7
            // stories returned, loadEnd is called.
            if (storyList.size < pageSize) {
                loadMoreModule.loadEnd()
            }
        }
    }

    /**
     * Reloads from page 1 whenever UpdateMyStoryEvent is posted, and ThreadMode.MAIN delivers it
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMyStoryEvent(event: UpdateMyStoryEvent) {
        stateView.showLoading()
        getMyStory()
    }

    private fun openStoryDetail(data: MyStarBean.SecretData) {
        StarDetailActivity.start(requireActivity(), data.id)
        logDebug("My.storycard.C", "MaiDian")
        TCAgent.onEvent(App.instance!!, "My.storycard.C")
        MobclickAgent.onEvent(App.instance!!, "My.storycard.C")
        Timber.d("My.storycard.C")
    }

    /**
     * Deletion can only be reached through this dialog's deleteCallback, which opens a
     * confirmation dialog first.
     */
    private fun showMoreDialog(pos: Int, data: MyStarBean.SecretData) {
        StarUserMoreDialog(requireActivity(), data.content).apply {
            deleteCallback = { showDelDialog(pos, data) }
        }.show()
    }

    private fun showDelDialog(pos: Int, data: MyStarBean.SecretData) {
        logDebug("My.delete.C", "MaiDian")
        TCAgent.onEvent(App.instance!!, "My.delete.C")
        MobclickAgent.onEvent(App.instance!!, "My.delete.C")
        Timber.d("My.delete.C")
        DelMyStoryDialog(requireActivity()).apply {
            show()
            // The dialog is dismissed before the delete request starts.
            onSureClick = {
                dismiss()
                delStar(data.id, pos)
            }
        }
    }

    private fun delStar(id: String, pos: Int) {
        if (App.instance!!.isLoggedOut) return
        val token = App.instance!!.openId
        val params = DelStarBody(token!!, id)
        launch(MyStoryExceptionHandler(CoroutineExceptionHandler,
            this@MyStoryFragment)) {
            // hideLoading only runs if deleteSecret returns. An exception goes to
            // MyStoryExceptionHandler instead.
            showLoading()
            val result = withContext(Dispatchers.IO) {
                App.mainApi.deleteSecret(params)
            }
            hideLoading()
            if (result.isFailure()) {
                ToastUtils.showShort(result.msg)
                return@launch
            }
            ToastUtils.showShort("删除成功")
            // The item is removed at the position handed over by the binder. The header item
            // stays.
            items.removeAt(pos)
            adapter.notifyDataSetChanged()
            // Once only the header is left, the empty state is shown instead of a lone count row.
            if (items.none { it is MyStarBean.SecretData }) {
                stateView.showEmpty()
            }
        }
    }

    /**
     * The lock is held while postLike is called. The like toggle itself runs in the block passed
     * to postLike.
     */
    @Synchronized
    private fun onLikeClick(pos: Int, data: MyStarBean.SecretData) {
        postLike(data.id) {
            // isLike is flipped first so that reComputeLikeNum sees the new state. Only this row
            // is redrawn, and the list is not reloaded.
            data.isLike = !data.isLike
            data.reComputeLikeNum()
            adapter.notifyItemChanged(pos)
        }
    }
}
