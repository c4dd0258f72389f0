/*
 * Shows the user's medals in a horizontal list and lets the user wear or take off a medal's badge,
 * upgrade its level or open a related screen. Each action sends one request on the IO dispatcher,
 * then toasts the result back on the launching coroutine and, on success, reloads the list through
 * fetchMedalList. fetchMedalList also runs on start and on every UpdateMedalEvent. The adapter and
 * its binder share one backing list, which only fetchMedalList replaces.
 */
package com.solnevik.mooda.fragments.daily

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.activities.StarMainActivity
import com.solnevik.mooda.activities.VipActivity
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.beans.BaseBean
import com.solnevik.mooda.beans.BaseListBean
import com.solnevik.mooda.beans.event.UpdateAvatarEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.beans.event.UpdateUserEvent
import com.solnevik.mooda.beans.req.SetBadgeBody
import com.solnevik.mooda.beans.req.UpAchievementBody
import com.solnevik.mooda.beans.resp.MedalBean
import com.solnevik.mooda.dialogs.GetBadgeDialog
import com.solnevik.mooda.dialogs.UpLevelDialog
import app.fragment.BaseFragment
import app.ui.binder.MedalItemBinder
import app.daily.exception.MedalErrorExceptionHandler
import app.daily.exception.MedalExceptionHandler
import app.daily.exception.MedalRetryExceptionHandler
import kotlinx.android.synthetic.main.fragment_medal.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedalFragment : BaseFragment() {


    private val mItems: ArrayList<MedalBean> by lazy { ArrayList() }

    /**
     * Built from the items getter, so the adapter reads the same list that fetchMedalList clears
     * and refills.
     */
    private val mAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter(items) }

    /**
     * Created on first use with the hosting activity and reused for every upgrade, with its badge
     * set again before each show.
     */
    private val mGetBadgeDialog: GetBadgeDialog by lazy {
        GetBadgeDialog(requireActivity())
    }

    private val mUpLevelDialog: UpLevelDialog by lazy {
        UpLevelDialog(requireActivity())
    }

    /**
     * Pairs with the register call in initView; without it the bus keeps the fragment as a
     * subscriber after its view is gone.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_medal
    }

    override fun initView() {
        // Registered once per view; EventBus throws if the same subscriber registers twice, so
        // this relies on onDestroyView unregistering first.
        EventBus.getDefault().register(this)

        // The binder gets three callbacks (badge toggle, item click and level upgrade), each
        // receiving the clicked MedalBean.
        adapter.register(
            MedalBean::class, MedalItemBinder(
                this::toggleBadge,
                this::onItemClick,
                this::upLevel
            )
        )
        rvMedal.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)

        rvMedal.adapter = adapter
    }

    override fun initListener() {

    }

    private fun onItemClick(medalBean: MedalBean) {
        // Keys with no branch here do nothing on click.
        when (medalBean.key) {
            "CreateDiary" -> DiaryMoodListActivity.start(requireActivity())
            //收记完成
            "CompletedNotes" -> CalendarActivity.start(requireActivity())
            //股东
            "Shareholders" -> VipActivity.openVipWebPage(requireActivity())
            "SecretLike", "SecretComments" -> StarMainActivity.start(requireActivity())
            "BySecretLike","BySecretCommentsLike" -> StarUserActivity.start(requireActivity())

        }
    }

    private fun toggleBadge(medalBean: MedalBean) {
        // isOpen picks the request: true sends removeBadge, false sends setBadge, both with the
        // same SetBadgeBody built from the medal's key.
        if (medalBean.isOpen) {
            showLoading()
            val reqBody = SetBadgeBody(key = medalBean.key)
            // If the request throws, hideLoading below is not reached here; the error goes to the
            // handler, which is given this fragment.
            launch(MedalExceptionHandler(CoroutineExceptionHandler.Key, this)) {
                val resp: BaseBean<Unit?> = withContext(Dispatchers.IO) {
                    App.mainApi.removeBadge(reqBody)
                }
                hideLoading()
                if (resp.isFailure) {
                    ToastUtils.showShort(resp.msg)
                } else {
                    ToastUtils.showShort("取下徽章成功")
                    // Reloads so the list shows the new badge state, and posts UpdateUserEvent for
                    // other subscribers.
                    fetchMedalList()
                    UpdateUserEvent().postEvent()
                }
            }

        } else {
            showLoading()
            val reqBody = SetBadgeBody(key = medalBean.key)
            launch(MedalErrorExceptionHandler(CoroutineExceptionHandler.Key, this)) {
                val resp: BaseBean<Unit?> = withContext(Dispatchers.IO) {
                    App.mainApi.setBadge(reqBody)
                }
                hideLoading()
                if (resp.isFailure) {
                    ToastUtils.showShort(resp.msg)
                } else {
                    ToastUtils.showShort("佩戴徽章成功")
                    fetchMedalList()
                    UpdateUserEvent().postEvent()
                }
            }
        }
    }

    override fun initData() {
        fetchMedalList()
    }

    private fun upLevel(medalBean: MedalBean) {
        showLoading()
        val reqBody = UpAchievementBody(key = medalBean.key)
        // As in toggleBadge, a thrown error skips hideLoading here and goes to the handler built
        // with this fragment.
        launch(MedalRetryExceptionHandler(CoroutineExceptionHandler.Key, this)) {
            val resp: BaseBean<Unit?> = withContext(Dispatchers.IO) {
                App.mainApi.upAchievementLevel(reqBody)
            }
            hideLoading()
            if (resp.isFailure) {
                ToastUtils.showShort(resp.msg)
            } else {
                ToastUtils.showShort("升级成功")
                // the level brings its avatar frame
                UpdateAvatarEvent().postEvent()
                // Runs before the reload, so medalBean still holds the level from before this
                // upgrade.
                showBadgeDialog(medalBean)
                fetchMedalList()
            }
        }
    }

    private fun showBadgeDialog(itemData: MedalBean) {
        // Reads the badges for the current level and the next one. Example: with nowLevel 0,
        // GetBadgeDialog shows the level-1 badge, but only if it is non-null. With nowLevel 2,
        // UpLevelDialog gets the level-2 badge as upLevelBadge and the level-3 badge as badgeData,
        // and either may be null.
        val upLevelBadge = itemData.getBadge(itemData.nowLevel)
        val badgeData = itemData.getBadge(itemData.nowLevel + 1)



        if (itemData.nowLevel == 0) {
            badgeData?.let {
                mGetBadgeDialog.badge = badgeData
                mGetBadgeDialog.show()
            }

        } else {
            mUpLevelDialog.upLevelBadge = upLevelBadge
            mUpLevelDialog.badgeData = badgeData
            mUpLevelDialog.show()
        }
    }


    /**
     * These getters expose the lazy fields, so both names refer to one adapter and one list.
     */
    private val adapter: MultiTypeAdapter
        get() = mAdapter
    private val items: MutableList<MedalBean>
        get() = mItems

    private fun fetchMedalList() {
        // Errors thrown here go to CoroutineErrorHandler, which drops them with no toast.
        launch(CoroutineErrorHandler(CoroutineExceptionHandler.Key)) {
            val resp: BaseListBean<MedalBean> = withContext(Dispatchers.IO) {
                App.mainApi.getBadgeList()
            }
            if (resp.isFailure) {
                ToastUtils.showShort(resp.msg)
            } else {
                // Replaces the whole list and redraws every row; a successful response must carry
                // non-null data, or the !! throws.
                items.clear()
                items.addAll(resp.data!!)
                adapter.notifyDataSetChanged()

                if (items.isNotEmpty()) {
                    // Preload all badge pictures into the image cache
                    val req = Glide.with(this@MedalFragment)
                    items.forEach {
                        it.badgeData?.forEach {
                            req.load(it.picture).preload()
                        }
                    }
                }




            }
        }
    }

    /**
     * MAIN delivery starts the refetch from the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: UpdateMedalEvent) {
        fetchMedalList()
    }
}
