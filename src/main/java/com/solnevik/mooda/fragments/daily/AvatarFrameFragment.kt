/*
 * Shows the user's avatar frames in a two-column grid and lets them open the screen tied to a
 * frame's task, or put a frame on and take it off. Each list load and each wear change runs its
 * network call on the IO dispatcher inside a coroutine launched with an exception handler. Control
 * then returns from withContext to hide the loading indicator and show a toast. A successful wear
 * change reloads the list through getAvatarList and posts an UpdateUserEvent. An UpdateAvatarEvent
 * received over EventBus also reloads the list.
 */
package com.solnevik.mooda.fragments.daily

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.activities.StarMainActivity
import com.solnevik.mooda.activities.VipActivity
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.beans.event.UpdateAvatarEvent
import com.solnevik.mooda.beans.event.UpdateUserEvent
import com.solnevik.mooda.beans.req.SetBadgeBody
import com.solnevik.mooda.itembinder.AvatarItemBinder
import app.coroutine.errors.NetErrorHandler
import app.daily.exception.AvatarFrameExceptionHandler
import app.daily.exception.AvatarFrameLoadExceptionHandler
import app.fragment.BaseFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AvatarFrameFragment : BaseFragment() {

    /**
     * Holds the grid's items. The adapter is built over this same list instance, so the list must
     * be changed in place rather than reassigned, or the grid would stop seeing the changes.
     */
    private val avatarList = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter(avatarList)

    override fun onDestroyView() {
        // Pairs with the register call in initView, so the fragment gets no events after its view
        // is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_avatar_frame

    override fun initListener() = Unit

    override fun initData() {
        getAvatarList()
    }

    override fun initView() {
        // Registration must come before onUpdateEvent can be delivered, and it is undone in
        // onDestroyView.
        EventBus.getDefault().register(this@AvatarFrameFragment)

        // In doTask, keys not listed in the when do nothing, since the when has no else branch.
        adapter.register(AvatarItemBinder(
            doTask = { bean ->
                when (bean.key) {
                    "Shareholders" -> VipActivity.openVipWebPage(requireActivity())
                    "SecretComments", "SecretLike" -> StarMainActivity.start(requireActivity())
                    "CompletedNotes" -> CalendarActivity.start(requireActivity())

                    "BySecretCommentsLike" -> StarUserActivity.start(requireActivity())
                    "CreateDiary" -> DiaryMoodListActivity.start(requireActivity())
                    "BySecretLike" -> StarUserActivity.start(requireActivity())
                }
            },
            wearClick = { bean ->
                val errorHandler: CoroutineExceptionHandler
                if (bean.isOpen) {

                    // When isOpen is true the click calls removeHeadPhotoFrame; otherwise it calls
                    // setHeadPhotoFrame. Each branch uses its own exception handler.
                    showLoading()
                    errorHandler =
                        AvatarFrameExceptionHandler(CoroutineExceptionHandler, this@AvatarFrameFragment)

                    val body = SetBadgeBody(key = bean.key)

                    launch(errorHandler) {
                        val result = withContext(Dispatchers.IO) {
                            App.mainApi.removeHeadPhotoFrame(body)
                        }
                        // Loading is hidden before the result is checked, so it is dismissed on
                        // both failure and success. If the call throws, this line is skipped and
                        // errorHandler takes the exception.
                        hideLoading()
                        if (result.isFailure) {
                            ToastUtils.showShort(result.msg)
                            return@launch
                        } else {
                            ToastUtils.showShort("取下头像框成功")
                            // Refetches the list so the grid reflects the change just made on the
                            // server.
                            getAvatarList()
                            UpdateUserEvent().postEvent()
                        }
                    }
                } else {
                    showLoading()
                    errorHandler =
                        AvatarFrameLoadExceptionHandler(CoroutineExceptionHandler, this@AvatarFrameFragment)
                    val body = SetBadgeBody(key = bean.key)
                    launch(errorHandler) {
                        val result = withContext(Dispatchers.IO) {
                            App.mainApi.setHeadPhotoFrame(body)
                        }
                        hideLoading()
                        if (result.isFailure) {
                            ToastUtils.showShort(result.msg)
                            return@launch
                        } else {
                            ToastUtils.showShort("设置头像框成功")
                            getAvatarList()
                            UpdateUserEvent().postEvent()
                        }
                    }
                }
            }
        ))

        val rvAvatar = requireView().findViewById<RecyclerView>(R.id.rvAvatar)
        // Lays the items out in two columns per row.
        rvAvatar.layoutManager = GridLayoutManager(requireActivity(), 2)
        rvAvatar.adapter = adapter
    }

    private fun getAvatarList() {
        showLoading()
        // This handler hides the loading indicator when the request throws, because the
        // hideLoading call after withContext is skipped in that case.
        launch(ErrorHandler(fragment = this@AvatarFrameFragment)) {
            val bean = withContext(Dispatchers.IO) {
                App.mainApi.getHeadPhotoFrames()
            }
            hideLoading()
            if (bean.isFailure) {
                ToastUtils.showShort(bean.msg)
                return@launch
            }
            val list = bean.data!!
            // Clearing first replaces the old items instead of appending, so repeated reloads
            // never duplicate entries.
            avatarList.clear()
            avatarList.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where getAvatarList calls
     * showLoading and starts its coroutine.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: UpdateAvatarEvent) {
        getAvatarList()
    }

    private class ErrorHandler(
        private val fragment: AvatarFrameFragment,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        /**
         * Hides the loading indicator, then passes the exception to NetErrorHandler.handleError
         * with true as the second argument.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            fragment.hideLoading()
            NetErrorHandler.handleError(exception, true)
        }
    }
}
