/*
 * Shows a sign-in ranking: it loads the user's own rank and the rank list from App.mainApi and
 * lets the user sign in for today with a button. initView registers with EventBus and sets up the
 * RecyclerView, and onDestroyView unregisters. A successful sign-in posts a SignEvent, which this
 * fragment receives on the main thread and answers by calling getRank again, so the list and
 * header refresh after signing. bindRank fills the header from the user's own entry and picks one
 * of two layouts by whether ranking is 0. The state view shows loading, empty or content as
 * getRank and the exception handlers decide.
 */
package com.solnevik.mooda.fragments.rank

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.event.SignEvent
import com.solnevik.mooda.beans.event.UpdateTaskStatusEvent
import com.solnevik.mooda.beans.event.UpdateUserEvent
import com.solnevik.mooda.beans.req.DailySignBody
import com.solnevik.mooda.beans.resp.SignRankBean
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.rv.BadgeView
import me.simple.ktx.gone
import me.simple.ktx.invisible
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import app.fragment.BaseFragment
import com.solnevik.mooda.utils.TrackHelper
import common.app.core.binder.RankItemBinder
import app.coroutine.errors.NetErrorHandler
import app.ads.UserSession
import me.simple.multistateview.MultiStateView
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ads.formatMidnight
import app.ads.todayMidnight

class SignStarFragment : BaseFragment() {

    /**
     * Built on first access and attached to the recyclerView found in the fragment's view, so the
     * first call to getStateView has to come after the view exists.
     */
    private val mStateView: MultiStateView by lazy {
        MultiStateView.Builder()
            .setLoadingLayout(R.layout.rank_list_placeholder_loading)
            .setEmptyLayout(R.layout.rank_list_placeholder_empty)
            .attach(view?.findViewById<View>(R.id.recyclerView))

    }

    /**
     * Unregistering before super pairs with the register in initView, so no SignEvent reaches this
     * fragment once its view is being torn down.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_sign_task
    }

    /**
     * The adapter below wraps this exact list, so getRank changes its contents in place and never
     * swaps in a new list.
     */
    private val rankingData = mutableListOf<SignRankBean.RankData>()
    private val adapter = MultiTypeAdapter(rankingData)
    override fun initData() {
        getRank()
    }

    override fun initListener() {
        // The tracking event is sent right after postSign has launched its request, whatever the
        // request's later outcome.
        requireView().findViewById<View>(R.id.btnSign).singleClick {
            postSign()
            TrackHelper.onEvent("Single.register.C")
        }


    }

    override fun initView() {
        EventBus.getDefault().register(this)
        adapter.register(SignRankBean.RankData::class, RankItemBinder())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)

    }



    /**
     * Sends today's sign-in, built from the formatted midnight date and the value 1, and shows
     * loading until the call returns or throws.
     */
    private fun postSign() {

        // If the request throws, this handler is the only place that hides the loading indicator;
        // without it the indicator would stay up after a network error.
        val handler = CoroutineExceptionHandler { _, e -> hideLoading(); NetErrorHandler.handleError(e, true) }
        showLoading()
        val today = formatMidnight(todayMidnight())
        val body = DailySignBody(today, 1)
        launch(handler) {
            val bean = withContext(Dispatchers.IO) {
                App.mainApi.createSignIn(body)
            }
            // Loading is hidden before the result is checked, so both the failure toast and the
            // success path start with it cleared.
            hideLoading()
            if (bean.isFailure()) {
                ToastUtils.showShort(bean.msg)
                return@launch
            }
            ToastUtils.showShort("签到成功")
            // This SignEvent also reaches onSignEvent in this fragment, which reloads the ranking
            // so the user's new position shows.
            EventBus.getDefault().post(SignEvent())


            UpdateTaskStatusEvent().postEvent()
            UpdateUserEvent().postEvent()

        }

    }


    /**
     * Guests return at once, so their state view is never switched to loading or content.
     */
    private fun getRank() {
        if (App.instance.isGuest) {
            return
        }
        getStateView(this@SignStarFragment).showLoading()
        // The handler is keyed with CoroutineExceptionHandler.Key, so the coroutine context uses
        // it as its exception handler. A null open id at the `!!` below throws inside the
        // coroutine and lands there, which shows the empty state.
        launch(ExceptionHandler(CoroutineExceptionHandler.Key, this@SignStarFragment)) {
            val bean = withContext(Dispatchers.IO) {
                App.mainApi.getRank(UserSession.getOpenIdOrNull()!!)
            }
            if (bean.isFailure()) {
                ToastUtils.showShort(bean.msg)
                getStateView(this@SignStarFragment).showEmpty()
                return@launch
            }
            // When isFailure is false, data is assumed present; a null here throws inside the
            // coroutine and goes to the same handler.
            val rankInfo = bean.data!!
            val myRanking = rankInfo.myRanking
            // Without a myRanking entry the header is not touched and keeps whatever an earlier
            // bind set.
            if (myRanking != null) {
                bindRank(this@SignStarFragment, myRanking)
            }
            val list = rankInfo.rankingData
            if (list.isNullOrEmpty()) {
                getStateView(this@SignStarFragment).showEmpty()
            } else {
                getStateView(this@SignStarFragment).showContent()
                // Clearing before addAll replaces the old rows rather than appending to them on
                // each reload.
                rankingData.clear()
                rankingData.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * Runs on the main thread, because it touches views through getRank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignEvent(event: SignEvent) {
        getRank()
    }


    // Reports the failure and switches the state view away from loading.
    private class ExceptionHandler(
        key: CoroutineContext.Key<*>,
        private val fragment: SignStarFragment
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * The nested class is static, so it reaches the state view through the fragment reference
         * it holds and the companion accessor.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetErrorHandler.handleError(exception, true)
            getStateView(fragment).showEmpty()

        }

    }

    companion object {
        /**
         * A ranking of 0 takes the unsigned layout: the sign button is shown and the rank reads "
         * -  ". Any other ranking hides the button and shows the rank, the sign-in time and a
         * comparison with yesterday.
         */
        private fun bindRank(fragment: SignStarFragment, data: SignRankBean.RankData) {
            val levelName: HanTextView = fragment.requireView().findViewById(R.id.tvNickName)
            levelName.text = data.nickName

            fragment.requireView().findViewById<AvatarView>(R.id.avatarView).bindData(data.headImgUrl, data.userExtraData)
            // Shown up front for both layouts; the signed layout with no rank yesterday makes it
            // invisible again below.
            fragment.requireView().findViewById<View>(R.id.tvYesterdayRank).visible()
            fragment.requireView().findViewById<BadgeView>(R.id.badgeView).setUser(data.userExtraData)

            if (data.ranking == 0L) {
                fragment.requireView().findViewById<View>(R.id.btnSign).visible()
                fragment.requireView().findViewById<View>(R.id.ivRankChange).gone()
                fragment.requireView().findViewById<View>(R.id.tvTime).gone()
                fragment.requireView().findViewById<View>(R.id.tvChangeNum).gone()
                val myRankTxt: TextView = fragment.requireView().findViewById(R.id.tvRank)
                myRankTxt.text = "  -  "

                // A yesterdayRanking of 0 is treated as having no rank yesterday.
                if (data.yesterdayRanking == 0L) {
                    val levelSubName2: HanTextView =
                        fragment.requireView().findViewById(R.id.tvYesterdayRank)
                    levelSubName2.text = "昨日排行无"

                } else {
                    val levelSubName2: HanTextView =
                        fragment.requireView().findViewById(R.id.tvYesterdayRank)
                    val yesterDayRank: String
                    // Ranks of 10000 and up are shortened with a "w" suffix and one decimal. For
                    // example, 25000 / 10000f = 2.5 gives "2.5w", 11999 rounds to "1.2w", and 9999
                    // stays "9999".
                    yesterDayRank = if (data.yesterdayRanking >= 10000) {
                        val rank = data.yesterdayRanking / 10000f
                        "%.1fw".format(*arrayOf(rank))
                    } else {
                        data.yesterdayRanking.toString()
                    }

                    levelSubName2.text = "昨日排行%s".format(*arrayOf(yesterDayRank))

                }

            } else {
                // invisible rather than gone, so the button still takes its place in the layout
                // while hidden.
                fragment.requireView().findViewById<View>(R.id.btnSign).invisible()
                val myRankTxt: TextView = fragment.requireView().findViewById(R.id.tvRank)
                myRankTxt.text = data.ranking.toString()

                fragment.requireView().findViewById<TextView>(R.id.tvTime).text = data.signInTime

                fragment.requireView().findViewById<View>(R.id.tvTime).visible()

                // Signed today but with no rank yesterday: the subtitle gets first-listing text
                // and ivFirstSign is shown.
                if (data.yesterdayRanking == 0L) {
                    fragment.requireView().findViewById<View>(R.id.tvYesterdayRank).invisible()

                    val levelSubName2: HanTextView =
                        fragment.requireView().findViewById(R.id.tvYesterdayRank)
                    levelSubName2.text = "首次上榜"
                    fragment.requireView().findViewById<View>(R.id.ivFirstSign).visible()

                } else {
                    val levelSubName2: HanTextView =
                        fragment.requireView().findViewById(R.id.tvYesterdayRank)
                    val yesterDayRank: String
                    yesterDayRank = if (data.yesterdayRanking >= 10000) {
                        val rank = data.yesterdayRanking / 10000f
                        "%.1fw".format(*arrayOf(rank))
                    } else {
                        data.yesterdayRanking.toString()
                    }

                    levelSubName2.text = "昨日排行%s".format(*arrayOf(yesterDayRank))

                    // Both change views are shown first; an unchanged rank then hides the arrow
                    // and shows a dash.
                    fragment.requireView().findViewById<View>(R.id.ivRankChange).visible()
                    fragment.requireView().findViewById<View>(R.id.tvChangeNum).visible()
                    // A positive value means the rank number went down, which the code shows as a
                    // rise. For example, yesterday 50 and today 30 give 20, the up arrow and
                    // "上升20". Yesterday 30 and today 50 give -20, the down arrow and "下降20".
                    val changeValue = data.yesterdayRanking - data.ranking
                    if (changeValue == 0L) {
                        fragment.requireView().findViewById<View>(R.id.ivRankChange).gone()
                        fragment.requireView().findViewById<HanTextView>(R.id.tvChangeNum).text =
                            "—"
                    } else {
                        if (changeValue > 0) {
                            fragment.requireView().findViewById<ImageView>(R.id.ivRankChange)
                                .setImageResource(R.drawable.ic_task_level_ranklist_up)
                            val tvChangeNum: HanTextView =
                                fragment.requireView().findViewById(R.id.tvChangeNum)

                            val yesterDayRank: String
                            // The same 10000 threshold applies to the size of the change, so a
                            // jump from 12000 to 1 gives 11999 and is shown as "1.2w".
                            yesterDayRank = if (changeValue >= 10000) {
                                val rank = changeValue / 10000f
                                "%.1fw".format(*arrayOf(rank))
                            } else {
                                changeValue.toString()
                            }
                            tvChangeNum.text = "上升%s".format(*arrayOf(yesterDayRank))
                        } else {
                            fragment.requireView().findViewById<ImageView>(R.id.ivRankChange)
                                .setImageResource(R.drawable.ic_task_level_ranklist_down)
                            val tvChangeNum: HanTextView =
                                fragment.requireView().findViewById(R.id.tvChangeNum)

                            val yesterDayRank: String
                            // abs turns the negative change into a positive count, so the
                            // threshold check and the text use the size of the drop.
                            yesterDayRank = if (abs(changeValue) >= 10000) {
                                val rank = abs(changeValue) / 10000f
                                "%.1fw".format(*arrayOf(rank))
                            } else {
                                abs(changeValue).toString()
                            }


                            tvChangeNum.text = "下降%s".format(*arrayOf(yesterDayRank))

                        }
                    }
                }

            }
        }

        /**
         * Lets the companion functions and the nested ExceptionHandler reach the private lazy
         * state view. The first call is the one that creates it.
         */
        private fun getStateView(fragment: SignStarFragment): MultiStateView {
            return fragment.mStateView
        }

    }

}
