/*
 * Shows the users that another user follows, loaded page by page from App.mainApi into a
 * RecyclerView inside a SmartRefreshLayout. initData shows the loading state and calls loadUsers,
 * which replaces the list with a count header plus the first page; pull-to-refresh repeats that,
 * and load-more appends the next page keyed by the last row's focusTime. The shared users list
 * backs the MultiTypeAdapter, and each change to it is followed by an adapter notify. Tapping a
 * row opens that user's profile, and the focus button calls deleteFocus or createFocus, then
 * redraws that row.
 */
package com.solnevik.mooda.fragments.star

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.UserSession
import app.coroutine.errors.NetErrorHandler
import app.fragment.BaseFragment
import app.star.exceptions.DefaultLogExceptionHandler
import app.star.exceptions.GlobalLogExceptionHandler
import app.star.exceptions.OtherFocusUserExceptionHandler
import app.star.items.FocusUserItemBinder
import app.star.items.TopNumItemBinder
import me.simple.ktx.dp2px
import me.simple.itemdecor.addDivider
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.star.StarOtherUserActivity
import com.solnevik.mooda.beans.item.TopNumItemBean
import com.solnevik.mooda.beans.req.FocusUserBody
import com.solnevik.mooda.beans.resp.FocusUserBean
import me.simple.multistateview.MultiStateView
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtherFocusUserFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.mooda_fragment_focus_user

    /**
     * Held as a Lazy object rather than a delegate, so callers read it through .value; it is -1
     * when the key is absent, and null without arguments, which makes the later !! throw.
     */
    private val otherUserId = lazy { arguments?.getLong("extra_user_id", -1) }

    /**
     * Mixed rows: a TopNumItemBean header at index 0, followed by FocusUserBean.DetailsData rows.
     */
    private val users = mutableListOf<Any>()
    /**
     * The adapter wraps this same list instance, so edits to users appear only after a notify
     * call.
     */
    private val adapter = MultiTypeAdapter(users)
    /**
     * Built on first access and attached to the refreshLayout view, so it must not be touched
     * before the fragment's view exists.
     */
    private val stateView by lazy {
        MultiStateView.Builder().apply {
            setEmptyLayout(R.layout.multi_state_empty)
            setErrorLayout(R.layout.multi_state_netwrok_error)
            setLoadingLayout(R.layout.multi_state_loading)
        }.attach(view?.findViewById<View>(R.id.refreshLayout))
    }

    override fun initView() {
        // Each row class needs a registered binder before the adapter sees an item of that class.
        adapter.register(TopNumItemBean::class, TopNumItemBinder())
        adapter.register(
            FocusUserBean.DetailsData::class, FocusUserItemBinder(
                onItemClick = ::openUserProfile,
                onFocusClick = ::toggleFocus
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@OtherFocusUserFragment.adapter
            val lineSize = this@OtherFocusUserFragment.resources.dp2px(1f).toInt()
            val margin = this@OtherFocusUserFragment.resources.dp2px(22f)
            addDivider(Color.parseColor("#14747480"), lineSize, margin, margin).setFilterTypes(0)
        }
    }

    override fun initData() {
        stateView.showLoading()
        loadUsers()
    }

    private fun loadUsers() {
        // When logged out, no request is made, so the loading state or refresh indicator is left
        // as it was.
        if (App.instance.isLoggedOut) {
            return
        }
        val openId = UserSession.getOpenIdOrNull()
        // Exceptions thrown in this coroutine, such as a failed call, reach ErrorHandler, which
        // shows the error state.
        launch(ErrorHandler(this)) {
            // Runs the request on the IO dispatcher; the code after it resumes on the launching
            // context, where views are updated.
            val response = withContext(Dispatchers.IO) {
                App.mainApi.getOthersFocusData(openId, otherUserId.value!!)
            }
            // Finished before the result is checked, so the indicator stops on success and on
            // failure alike.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            stateView.showContent()
            if (response.isFailure) {
                stateView.showError()
                return@launch
            }
            val data = response.data as FocusUserBean
            val details = data.detailsData
            // Null or empty clears earlier rows, so a refresh that returns nothing does not leave
            // stale users on screen.
            if (details.isNullOrEmpty()) {
                users.clear()
                adapter.notifyDataSetChanged()
                stateView.showEmpty().setText(2131297393, "一个关注都没有呢")
                return@launch
            }
            // A refresh replaces the list rather than appending to it, and the header carries
            // data.totalCount.
            users.clear()
            val title = "Ta的全部关注(%s)".format(data.totalCount)
            users.add(TopNumItemBean(title))
            users.addAll(details)
            adapter.notifyDataSetChanged()
            // Less than a full page means there is nothing more to load
            if (details.size < 10) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            }
        }
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(OnRefreshListener { onRefresh(it) })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(::onLoadMore)
    }

    /**
     * A refresh reloads only the first page; the layout argument is unused.
     */
    private fun onRefresh(it: RefreshLayout) {
        loadUsers()
    }

    private fun onLoadMore(it: RefreshLayout) {
        if (App.instance.isLoggedOut) {
            return
        }
        val openId = UserSession.getOpenIdOrNull()
        // The cursor is the last row's focusTime; with [header, A, B] it is B's, and it is null
        // when the last row is the header.
        val focusTime = (users.lastOrNull() as? FocusUserBean.DetailsData)?.focusTime

        // With no rows loaded there is no page to continue from, so load-more is turned off.
        if (users.isEmpty()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            return
        }
        launch(OtherFocusUserExceptionHandler(CoroutineExceptionHandler, this)) {
            val response = withContext(Dispatchers.IO) {
                App.mainApi.getOthersFocusData(openId, otherUserId.value!!, FocusTime = focusTime)
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            if (response.isFailure) {
                // A failed page keeps the rows already shown and only toasts the server message.
                ToastUtils.showShort(response.msg)
                return@launch
            }
            val data = response.data as FocusUserBean
            val details = data.detailsData
            if (details.isNullOrEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                return@launch
            }
            users.addAll(details)
            // New rows start at the old size; with 11 rows and 4 new ones, size becomes 15 and the
            // insert covers positions 11 to 14.
            adapter.notifyItemRangeInserted(users.size - details.size, details.size)
            // Uses the same ten-row page threshold as loadUsers.
            if (details.size < 10) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(true)
            }
        }
    }


    /**
     * Registered under the CoroutineExceptionHandler key, so a coroutine launched with it uses it
     * as its exception handler; it stops the refresh and shows the error layout.
     */
    private class ErrorHandler(
        private val fragment: OtherFocusUserFragment
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetErrorHandler.handleError(exception, true)
            fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            fragment.stateView.showError()
        }
    }

    /**
     * Tapping your own entry does nothing; when the current id is null, the profile always opens.
     */
    private fun openUserProfile(data: FocusUserBean.DetailsData) {
        val currentUserId = UserSession.getCurrentUserId()
        if (currentUserId != null && currentUserId == data.userId) {
            return
        }
        StarOtherUserActivity.start(requireActivity(), data.userId)
    }

    private fun toggleFocus(data: FocusUserBean.DetailsData) {
        if (App.instance.isLoggedOut) {
            return
        }
        // Read after the logged-out check; a null openId throws here.
        val openId = UserSession.getOpenIdOrNull()!!
        val body = FocusUserBody(openId, data.userId)
        // A null isFocus counts as not followed, so the tap calls createFocus.
        if (data.isFocus == true) {
            launch(GlobalLogExceptionHandler(CoroutineExceptionHandler)) {
                val response = withContext(Dispatchers.IO) {
                    App.mainApi.deleteFocus(body)
                }
                if (response.isFailure) {
                    ToastUtils.showShort(response.msg)
                    return@launch
                }
                // The row changes only after the server reports success.
                data.isFocus = false
                ToastUtils.showShort("取消关注成功")
                // The index already counts the header row, because users includes it.
                val index = users.indexOf(data)
                adapter.notifyItemChanged(index)
            }
        } else {
            launch(DefaultLogExceptionHandler(CoroutineExceptionHandler)) {
                val response = withContext(Dispatchers.IO) {
                    App.mainApi.createFocus(body)
                }
                if (response.isFailure) {
                    ToastUtils.showShort(response.msg)
                    return@launch
                }
                data.isFocus = true
                ToastUtils.showShort("关注成功")
                // Same in-place row refresh as for unfollowing, after the local isFocus flag is
                // set to true.
                val index = users.indexOf(data)
                adapter.notifyItemChanged(index)
            }
        }
    }
}
