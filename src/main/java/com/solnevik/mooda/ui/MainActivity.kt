/*
 * Runs the main screen: a vertically paged list of DiaryMonthBean items, kept in mItems and shown
 * by mAdapter, with a PagerSnapHelper so each item snaps into place. Pulling down on
 * refresh_layout loads from the first item and pulling up loads from the last item. EventBus
 * events for added diaries, deleted diaries and bubble changes update the list in place. Actions
 * that need an account check App.instance.isLoggedIn and otherwise open a login dialog, which
 * turns a QQ or WeChat profile into a CreateUserBody for createUser. Network calls run in
 * lifecycleScope coroutines through the *Request helpers, and the EventBus registration made in
 * onPrepare is removed in onDestroy.
 */
package com.solnevik.mooda.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.jaeger.library.StatusBarUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.solnevik.mooda.App
import com.solnevik.mooda.MoodConfigs
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.CustomServiceBean
import com.solnevik.mooda.beans.DiaryMonthBean
import com.solnevik.mooda.beans.event.AddDiaryEvent
import com.solnevik.mooda.beans.event.DelDiaryEvent
import com.solnevik.mooda.beans.event.UpdateBubblesEvent
import com.solnevik.mooda.beans.req.CreateUserBody
import com.solnevik.mooda.dialogs.LoginDialog
import com.solnevik.mooda.dialogs.PrivacyDialog
import com.solnevik.mooda.dialogs.ServiceDialog
import com.solnevik.mooda.itembinder.MainItemBinder
import com.solnevik.mooda.utils.TimeHelper
import com.solnevik.mooda.utils.TrackHelper
import com.solnevik.mooda.widget.refresh.TextFooter
import com.solnevik.mooda.widget.refresh.TextHeader
import java.util.Calendar
import java.util.LinkedList
import kotlinx.android.synthetic.main.activity_main.*
import me.simple.ktx.gone
import me.simple.ktx.launchSafeWhenCreated
import me.simple.ktx.logD
import me.simple.ktx.logDebug
import me.simple.ktx.setOnDebounceClickListener
import me.simple.ktx.startActivity
import me.simple.ktx.toast
import me.simple.ktx.visible
import me.simple.nsv.NiceStateView
import me.simple.nsv.sample.NiceSampleEmptyView
import me.simple.nsv.sample.NiceSampleErrorView
import me.simple.nsv.sample.NiceSampleLoadingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.solnevik.mooda.utils.checkPwdIsOpen

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Lives in the companion object, so it outlives any single activity instance. addItemToMap
         * fills it keyed by each item's Time, and a later item with the same Time replaces the
         * earlier one.
         */
        val mainItemMap = mutableMapOf<String, DiaryMonthBean>()
        var isMatchParent = true//主页内容展示在整个屏幕上

        val bubblesMap = mutableMapOf<String, String>()

        /**
         * Copied from the logged-in user's IsBubbles before each diary-list load and again on
         * UpdateBubblesEvent.
         */
        var isBubbles = 0

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    /**
     * Backing list for MultiTypeAdapter. getLastDiary and getNextDiary cast its first and last
     * elements to DiaryMonthBean, so any other type at either end would make that cast throw.
     */
    val mItems = LinkedList<Any>()

    val mAdapter = MultiTypeAdapter(mItems)

    val isUp = "isUp"

    val isBottom = "isBottom"

    /**
     * When this holds entries, getService shows the dialog straight away instead of issuing a
     * request.
     */
    private var mServiceList: List<CustomServiceBean>? = null

    /**
     * Built lazily because refresh_layout cannot be looked up until the layout is set. It wraps
     * the refresh layout so the loading, error and empty views can take its place.
     */
    val mNiceStateView by lazy {
        NiceStateView.builder()
            .registerLoading(NiceSampleLoadingView())
            .registerError(NiceSampleErrorView())
            .registerEmpty(NiceSampleEmptyView())
            .wrapContent(refresh_layout)
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        super.onPrepare(savedInstanceState)
        StatusBarUtil.setTransparent(this)
        EventBus.getDefault().register(this)
        checkPwdIsOpen()

        //主页
        TrackHelper.onEvent("", "homepage.IM")
    }

    override val layoutId: Int get() {
        return R.layout.activity_main
    }

    override fun initView() {
        refresh_layout.setRefreshHeader(
            TextHeader(
                this,
                R.string.str_pull_down_load,
                R.string.str_refreshing,
                R.string.str_release_refresh
            )
        )
        refresh_layout.setRefreshFooter(TextFooter(mContext))
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setEnableRefresh(true)
        // Pull-down reloads relative to the first item. The tracking event name depends on whether
        // the content fills the screen (isMatchParent).
        refresh_layout.setOnRefreshListener {
            getLastDiary()
            if (isMatchParent) {
                TrackHelper.onEvent("homepage.downslip.C")
            } else {
                TrackHelper.onEvent("mooddate.downslip.C")
            }
        }
        // Pull-up loads relative to the last item, with the same isMatchParent split for tracking.
        refresh_layout.setOnLoadMoreListener {
            getNextDiary()
            if (isMatchParent) {
                TrackHelper.onEvent("homepage.upslip.C")
            } else {
                TrackHelper.onEvent("mooddate.upslip.C")
            }
        }
        // The binder's callback redraws every row through notifyDataSetChanged.
        mAdapter.register(DiaryMonthBean::class, MainItemBinder(this) {
            mAdapter.notifyDataSetChanged()
        })
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_main.layoutManager = manager
        rv_main.adapter = mAdapter
        // Makes a fling stop with one item aligned, which gives page-by-page scrolling.
        // mSnapHelper is declared further down but is initialised at construction, before initView
        // runs.
        mSnapHelper.attachToRecyclerView(rv_main)

        //猫球客服聊天曝光
        TrackHelper.onEvent("maoqiuservice.IM")
    }

    val mSnapHelper = PagerSnapHelper()

    /**
     * Only the version and the bubble settings are fetched here. The diary list is loaded by
     * getCurrentMonthDiaryList or onAddDiaryEvent.
     */
    override fun initData() {
        getVersion()
        getBubbles()
    }

    override fun initListener() {
        iv_menu.setOnDebounceClickListener {
            if (App.instance.isLoggedIn) {
                startActivity<SettingActivity>()
            } else {
                showLoginDialog()
            }

            //个人设置
            TrackHelper.onEvent("set.C")
        }

        view_addDiary.setOnDebounceClickListener {
            if (App.instance.isLoggedIn) {
                startActivity<ChoiceMoodFaceActivity>()
                //新增一条心情
                TrackHelper.onEvent("increase.C")
            } else {
                showLoginDialog()
            }
            // The add-diary tip is hidden on every tap, whether or not the user is logged in.
            iv_addNewDiaryTips.gone()
        }
        iv_service.setOnDebounceClickListener {
            getService()

            //猫球客服
            TrackHelper.onEvent("maoqiuservice.C")
        }
    }

    /**
     * Reloads the month of a newly added diary. TimeHelper.getY_m turns body.Time into the
     * year-month key that getDiaryList requests. A null body is logged and ignored, while
     * body.Time must be non-null because of the !!.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddDiaryEvent(event: AddDiaryEvent) {
        if (event.body == null) {
            logDebug("body == null")
            return
        }
        val y_m = TimeHelper.getY_m(event.body!!.Time!!)
        logDebug("new diary time == $y_m")
        mNiceStateView.showLoading()
        getDiaryList(y_m)
    }

    /**
     * Removes the deleted diary from whichever month item holds it and redraws only that row.
     * Items with null or empty diaryData are skipped. Ids are compared as Long, so event.id is
     * converted first. The break leaves only the inner loop, so later months are still scanned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelDiaryEvent(event: DelDiaryEvent) {
        for (item in mItems) {
            if (item is DiaryMonthBean) {
                val diaryData = item.diaryData
                diaryData ?: continue
                if (diaryData.isEmpty()) {
                    continue
                }
                for (data in diaryData) {
                    if (data.id == event.id.toLong()) {
                        // diaryData - data builds a new list without the first matching element,
                        // so the list being iterated is never modified during the loop.
                        item.diaryData = diaryData - data
                        val indexOf = mItems.indexOf(item)
                        mAdapter.notifyItemChanged(indexOf)
                        break
                    }
                }

            }
        }
    }

    /**
     * Each handler records its tracking event, starts authorization and then closes the dialog.
     */
    private fun showLoginDialog() {
        val dialog = LoginDialog(this)
        dialog.show()
        dialog.setOnQQLoginClickListener {
            //qq登录
            TrackHelper.onEvent("logon.C[2]")
            qqLogin()
            dialog.dismiss()
        }
        dialog.setOnWxLoginClickListener {
            //微信登录
            TrackHelper.onEvent("logon.C[1]")
            wxLogin()
            dialog.dismiss()
        }
    }

    /**
     * Requests the QQ profile through UMShareAPI. onActivityResult forwards its results to the SDK
     * so that this listener is called.
     */
    private fun qqLogin() {
        UMShareAPI.get(this)
            .getPlatformInfo(this, SHARE_MEDIA.QQ, object : UMAuthListener {
                override fun onStart(platform: SHARE_MEDIA?) {
                    toast(R.string.str_get_login_auth)
                }

                override fun onComplete(
                    platform: SHARE_MEDIA?,
                    action: Int,
                    data: MutableMap<String, String>?
                ) {
                    // A null or empty map counts as failed authorization. After this check, data
                    // is smart-cast to non-null.
                    if (data.isNullOrEmpty()) {
                        toast(R.string.str_get_auth_error)
                        return
                    }
                    data.keys.toString().logD()
                    // A missing key leaves that field of the body null rather than raising an
                    // error.
                    val openId = data["openid"]
                    val headImg = data["profile_image_url"]
                    val province = data["province"]
                    val city = data["city"]
                    val body = CreateUserBody()
                    body.LoginType = 1
                    body.OpenId = openId
                    body.Headimgurl = headImg
                    body.Province = province
                    body.City = city
                    createUser(body)
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                    toast(R.string.str_cancel_auth)
                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                    toast(R.string.str_get_auth_error)
                }

            })
    }

    /**
     * Follows the same flow as qqLogin but also copies unionid. Cancelling here shows no toast.
     */
    private fun wxLogin() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {
                toast(R.string.str_get_login_auth)
            }

            override fun onComplete(
                platform: SHARE_MEDIA?,
                action: Int,
                data: MutableMap<String, String>?
            ) {
                data?.keys?.toString()?.logD()
                if (data.isNullOrEmpty()) {
                    toast(R.string.str_get_auth_error)
                    return
                }
                val unionId = data["unionid"]
                val openId = data["openid"]
                val headImg = data["profile_image_url"]
                val province = data["province"]
                val city = data["city"]
                val body = CreateUserBody()
                body.LoginType = 1
                body.OpenId = openId
                body.UnionId = unionId
                body.Headimgurl = headImg
                body.Province = province
                body.City = city
                createUser(body)
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                toast(R.string.str_get_auth_error)
            }

        })
    }

    /**
     * The loading indicator is shown before the request. launchWhenCreated suspends the block
     * while the activity is below the CREATED state.
     */
    private fun createUser(body: CreateUserBody) {
        showLoading()
        lifecycleScope.launchWhenCreated {
            createUserRequest(body)
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence month + 1. The key is not zero-padded, so for March it
     * ends in "-3".
     */
    fun getCurrentMonthDiaryList() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val currentMonth = "$year-${month + 1}"
        getDiaryList(currentMonth)
    }

    /**
     * When logged out, this shows the add-diary tip and loads nothing. Otherwise it relies on user
     * being non-null while logged in, copies IsBubbles, and shows the loading view before
     * requesting.
     */
    private fun getDiaryList(ym: String) {
        if (!App.instance.isLoggedIn) {
            iv_addNewDiaryTips.visible()
            return
        }
        isBubbles = App.instance.user!!.IsBubbles
        mNiceStateView.showLoading()
        lifecycleScope.launchSafeWhenCreated {
            getDiaryListRequest(ym)
        }
    }


    /**
     * Needs a non-empty list whose first item has a Time. Otherwise the refresh is finished as
     * failed at once so the header closes.
     */
    private fun getLastDiary() {
        if (mItems.isEmpty()) {
            refresh_layout.finishRefresh(false)
            return
        }
        val head = mItems[0] as DiaryMonthBean
        val time = head.Time
        if (time.isNullOrEmpty()) {
            refresh_layout.finishRefresh(false)
            return
        }
        lifecycleScope.launchSafeWhenCreated {
            getLastDiaryRequest(head)
        }
    }

    /**
     * Mirrors getLastDiary at the other end of the list. An empty list or a last item without Time
     * finishes load-more as failed.
     */
    private fun getNextDiary() {
        if (mItems.isEmpty()) {
            refresh_layout.finishLoadMore(false)
            return
        }
        val last = mItems.last() as DiaryMonthBean
        val time = last.Time
        if (time.isNullOrEmpty()) {
            refresh_layout.finishLoadMore(false)
            return
        }
        lifecycleScope.launchSafeWhenCreated {
            getNextDiaryRequest(last)
        }
    }

    private fun getBubbles() {
        // The loading view is shown before the bubble request starts.
        mNiceStateView.showLoading()
        lifecycleScope.launchSafeWhenCreated {
            getBubblesRequest()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gives the result to UMShareAPI so that a pending QQ or WeChat authorization can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Merges the given items into the shared mainItemMap, overwriting entries with the same Time.
     */
    fun addItemToMap(items: List<DiaryMonthBean>) {

        items.forEach {
            mainItemMap[it.Time] = it
        }

    }

    /**
     * Checked on every resume, so the privacy dialog can reappear after leaving and returning for
     * as long as MoodConfigs.canShowPrivacyDialog returns true.
     */
    override fun onResume() {
        super.onResume()
        val canShow = MoodConfigs.canShowPrivacyDialog()
        if (canShow) {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        val privacyDialog = PrivacyDialog(this)
        privacyDialog.show()

        TrackHelper.onEvent("privacypolicyOK.CK", "privacypolicy.IM")

    }

    private fun getVersion() {
        lifecycleScope.launchSafeWhenCreated {
            getVersionRequest()
        }
    }

    /**
     * Only the first service is shown. An empty list would make first() throw
     * NoSuchElementException, and getService avoids that by passing only a non-empty cached list.
     * Both click callbacks and the dismiss listener do nothing.
     */
    fun showServiceDialog(serviceList: List<CustomServiceBean>) {

        val bean = serviceList.first()

        val serviceDialog = ServiceDialog(this, bean, { _, _ -> }, { _, _ -> })
        serviceDialog.show()
        serviceDialog.setOnDismissListener { }

        //猫球客服弹窗曝光
        TrackHelper.onEvent("maoqiu.Customer.IM")
    }

    /**
     * Uses the cached list when it has entries and otherwise requests it.
     */
    private fun getService() {
        val serviceList = this.mServiceList
        if (serviceList.isNullOrEmpty()) {
            lifecycleScope.launchSafeWhenCreated {
                getServiceRequest()
            }
        } else {
            showServiceDialog(mServiceList!!)
        }
    }


    /**
     * Re-reads IsBubbles from the current user, which must be non-null, and redraws every row so
     * the new setting is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainBubblesEvent(event: UpdateBubblesEvent) {
        logDebug("onMainBubblesEvent")
        isBubbles = App.instance.user!!.IsBubbles
        mAdapter.notifyDataSetChanged()
    }


}
