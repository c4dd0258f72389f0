/*
 * Shows the discipline star ranking list together with the current user's own rank, and lets a
 * user who has not yet signed in today do so. Each time the fragment becomes visible, getRank
 * fetches the ranking on the IO dispatcher, fills the header through bindMyRank and refills the
 * list that rankAdapter reads. The sign button calls postSign, which posts a SignEvent on success.
 * The fragment listens for that event on EventBus and reloads the ranking, so the header switches
 * to its signed state. The two exception handlers clear the matching loading state when a request
 * throws.
 */
package com.solnevik.mooda.fragments.rank

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.star.StarOtherUserActivity
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.adapter.DaySentenceAdapter
import com.solnevik.mooda.beans.event.SignEvent
import com.solnevik.mooda.beans.event.UpdateTaskStatusEvent
import com.solnevik.mooda.beans.event.UpdateUserEvent
import com.solnevik.mooda.beans.req.DailySignBody
import com.solnevik.mooda.beans.resp.DisciplineRankBean
import com.solnevik.mooda.beans.resp.DisciplineRankBean.RankData
import me.simple.ktx.singleClick
import me.simple.ktx.gone
import me.simple.ktx.visible
import app.coroutine.errors.NetErrorHandler
import app.fragment.BaseFragment
import app.ads.UserSession
import me.simple.ktx.logDebug
import com.solnevik.mooda.itembinder.DisciplineViewHolder
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.HanTextView
import me.simple.multistateview.MultiStateView
import com.solnevik.mooda.widget.rv.BadgeView

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber
import app.ads.formatMidnight
import app.ads.todayMidnight

// 自律之星排行
class DisciplineStarFragment() : BaseFragment() {

    /**
     * Built on the first access to `.value`, not when the fragment is constructed, because `view`
     * only exists after the fragment's view is created; getRank is the first place that reads it.
     */
    private val stateView = lazy  {
        MultiStateView.Builder()
            .setLoadingLayout(R.layout.view_popup_loading)
            .setEmptyLayout(R.layout.view_popup_empty)
            .attach(view?.findViewById<RecyclerView>(R.id.recyclerView))
    }
    /**
     * The adapter holds this same list instance, so getRank changes its contents in place rather
     * than assigning a new list.
     */
    private val rankingData = arrayListOf<RankData>()

    private val rankAdapter =
        DaySentenceAdapter(rankingData)

    /**
     * Used for the ranking request: the error is reported and the loading layout is swapped for
     * content so the spinner does not stay on screen.
     */
    private inner class ExceptionHandler(key: CoroutineContext.Key<*>): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetErrorHandler.handleError(exception, true)
            stateView.value.showContent()
        }
    }

    /**
     * A failed sign request is reported and closes the sign loading, as a finished one does.
     */
    private class SignExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val fragment: DisciplineStarFragment
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetErrorHandler.handleError(exception, true)
            fragment.hideLoading()
        }
    }

    /**
     * A row whose userExtraData or userId is null does nothing when tapped; the current user's own
     * row opens their own profile screen instead of the other-user screen.
     */
    private fun openUserProfile(data: RankData) {
        val activity = requireActivity()
        val uid = data.userExtraData?.userId ?: return
        if (uid == UserSession.getCurrentUserId()) {
            StarUserActivity.start(activity)
        } else {
            StarOtherUserActivity.start(activity, uid)
        }
    }

    /**
     * Runs again every time the fragment becomes visible, so the ranking is refreshed on each
     * return to it.
     */
    override fun onFragmentVisible() {
        //获取自律排名数据
        getRank()
    }
    override fun initView() {
        // Registered here and unregistered in onDestroyView, so events are only received while the
        // view exists.
        EventBus.getDefault().register(this)

        rankAdapter.register(DisciplineRankBean.RankData::class,
            DisciplineViewHolder{ data ->
                openUserProfile(data)
            })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = rankAdapter
    }
    private fun getRank() {
        // Guests get no request, and the state view keeps whatever it was showing.
        if (App.instance!!.isGuest) return
        stateView.value.showLoading()
        launch(ExceptionHandler(CoroutineExceptionHandler)) {
            val bean = withContext(Dispatchers.IO) {
                App.mainApi.getDisciplineRank(UserSession.getOpenIdOrNull()!!)
            }

            // On a failed response the previous list stays on screen and the server message is
            // shown as a toast.
            if (bean.isFailure) {
                stateView.value.showContent()
                ToastUtils.showShort(bean.msg)
                return@launch
            }
            bean.data!!.let { data ->

                data.myRanking?.let { myRanking ->
                    bindMyRank(data.isComplete, myRanking)
                }

                val rankingDataList = data.rankingData
                // A null or empty list shows the empty layout.
                if (rankingDataList.isNullOrEmpty()) {
                    stateView.value.showEmpty()
                } else {
                    stateView.value.showContent()
                    // Clearing and then adding keeps the adapter's list reference valid; a full
                    // notify is used because the whole list is replaced.
                    rankingData.clear()
                    rankingData.addAll(rankingDataList)
                    rankAdapter.notifyDataSetChanged()
                }
            }
        }
    }
    /**
     * SignEvent is posted by postSign after a successful sign, so the ranking and the "signed"
     * header are reloaded on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignEvent(event: SignEvent) {
        getRank()
    }

    /**
     * A ranking of 0 is shown as "1000+", so 0 becomes "1000+" while 37 becomes "37".
     */
    @SuppressLint("SetTextI18n")
    private fun bindMyRank(isComplete: Boolean, data: RankData) {
        // 自己的排名
        requireView().findViewById<TextView>(R.id.tvRank).text =
            if (data.ranking == 0L) "1000+" else data.ranking.toString()
        requireView().findViewById<AvatarView>(R.id.avatarView)
            .bindData(data.headImgUrl,
                data.userExtraData)
        requireView().findViewById<HanTextView>(R.id.tvNickName).text = data.nickName
        requireView().findViewById<BadgeView>(R.id.badgeView).setUser(data.userExtraData)
        requireView().findViewById<View>(R.id.tvYesterdayRank).visible()

        // When today's sign is complete, the streak label and day count replace the button; for
        // example, a continuousNum of 5 shows "5天". Otherwise the "not signed today" label and the
        // sign button are shown.
        if (isComplete) {
            requireView().findViewById<HanTextView>(R.id.tvYesterdayRank).text = "连续签到"

            val tvTime = requireView().findViewById<TextView>(R.id.tvTime)
            tvTime.visible()
            val btnSign = requireView().findViewById<View>(R.id.btnSign)
            btnSign.gone()

            tvTime.text = String.format("%s天", data.continuousNum)
        } else {
            requireView().findViewById<HanTextView>(R.id.tvYesterdayRank).text = "今日未签到"

            requireView().findViewById<TextView>(R.id.tvTime).gone()
            val btnSign = requireView().findViewById<View>(R.id.btnSign)
            btnSign.visible()

            // The click listener is set again on each bind. It sends the sign request and records
            // the same event name to a debug log, two analytics agents and Timber.
            btnSign.singleClick {
                postSign()
                logDebug("Plural.register.C", "MaiDian")
                TCAgent.onEvent(App.instance!!, "Plural.register.C")
                MobclickAgent.onEvent(App.instance!!, "Plural.register.C")
                Timber.d("Plural.register.C")
            }
        }
    }

    override fun onFragmentInvisible() {

    }

    /**
     * Unregisters before calling super, which balances the register call in initView.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_discipline_star

    private fun postSign() {
        // The handler calls hideLoading when the request throws, so the loading state opened just
        // below is closed on every path.
        val handler = SignExceptionHandler(CoroutineExceptionHandler,this)
        showLoading()
        // The request date is today's midnight, formatted by formatMidnight.
        val body = DailySignBody(formatMidnight(todayMidnight()), 1)
        launch(handler) {
            val bean = withContext(Dispatchers.IO) {
                App.mainApi.createSignIn(body)
            }
            hideLoading()
            if (bean.isFailure) {
                ToastUtils.showShort(bean.msg)
                return@launch
            }
            ToastUtils.showShort("签到成功")
            // After a successful sign, SignEvent makes this fragment reload the ranking, and the
            // task status and user update events are sent to their own subscribers.
            EventBus.getDefault().post(SignEvent())
            UpdateTaskStatusEvent().postEvent()
            UpdateUserEvent().postEvent()
        }
    }

}
