/*
 * Shows the signed-in user's own profile on top of StarUserBaseActivity, with four swipeable tabs
 * backed by fragments. Profile data loads once through getUserInfo in initData and loads again
 * whenever a RefreshStarUserEvent arrives on the main thread. Each onResume sends the last-seen
 * times stored in AppConfig to the server, keeps the returned times in the three fields, and sets
 * the two tab badges and the message red dot. A stored time is copied back to AppConfig only when
 * the user opens the message list or selects the matching tab, so a marker stays until its content
 * has been viewed.
 */
package com.solnevik.mooda.activities.star

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.StarMsgListActivity
import com.solnevik.mooda.beans.event.RefreshStarUserEvent
import com.solnevik.mooda.beans.resp.StarUserInfoBean
import com.solnevik.mooda.fragments.star.MyFocusUserStarFragment
import com.solnevik.mooda.fragments.star.MyJoinedStarFragment
import com.solnevik.mooda.fragments.star.MyLikeStarFragment
import com.solnevik.mooda.fragments.star.MyStoryFragment
import com.solnevik.mooda.widget.HanTextView
import me.simple.ktx.click
import me.simple.ktx.gone
import me.simple.ktx.visible
import me.simple.ktx.registerOnCreate
import app.config.AppConfig
import app.handler.star.IgnoringExceptionHandler
import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.utils.TrackHelper
import app.ads.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import de.hdodenhof.circleimageview.CircleImageView
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StarUserActivity : StarUserBaseActivity() {

    /**
     * These three fields stay null until an onResume query succeeds; each holds the server's
     * latest time for one section, waiting to be saved as seen.
     */
    var lastMessageTime: String? = null
    var lastCommentTime: String? = null
    var lastSecretTime: String? = null

    override fun initData() {
        getUserInfo()
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.ivMsg).click {
            val context = this@StarUserActivity
            context.startActivity(Intent(context, StarMsgListActivity::class.java))
            // Saved only when non-empty, so the next onResume query treats messages up to this
            // time as already seen.
            if (!lastMessageTime.isNullOrEmpty()) AppConfig.lastMessageTime = lastMessageTime!!
        }
        tvFansNum.click {
            openMyFriends()
        }
        tvFocusNum.click {
            openMyFriends()
        }
        findViewById<ImageView>(R.id.ivSetting).click {
            StarSettingActivity.start(this)
            TrackHelper.onEvent("privacy.C")
        }
    }

    override fun initView() {
        super.initView()
        // Subscribes this activity to the default EventBus so onRefreshUserEvent receives
        // RefreshStarUserEvent.
        EventBus.getDefault().registerOnCreate(this)
        groupSelf.visible()
        // The title order must match the page positions in StarUserPagerAdapter.createFragment and
        // the branches of onPageSelected below.
        val tabTitleList = listOf("故事", "守护", "参与", "关注动态")
        initIndicator(indicatorSwipe, tabTitleList)
        val viewPager2 = findViewById<ViewPager2>(R.id.viewPager2)
        viewPager2.adapter = StarUserPagerAdapter(this)
        avatarView.isEnabled = false
        viewPager2.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            TrackHelper.onEvent("story.C", "1")
                        }
                        1 -> {
                            TrackHelper.onEvent("guard.C", "1")
                            // Selecting tab 1 clears its badge, redraws the indicator so the badge
                            // disappears, then saves lastCommentTime so the next onResume query no
                            // longer reports these comments as new.
                            showNewBadgeFour = false
                            refreshIndicator(indicatorSwipe)
                            if (!lastCommentTime.isNullOrEmpty()) AppConfig.lastCommentTime =
                                lastCommentTime!!
                        }
                        2 -> {
                            TrackHelper.onEvent("engage.C", "1")
                        }
                        3 -> {
                            TrackHelper.onEvent("dynamic.C", "1")
                            // Tab 3 follows the same steps as tab 1, but with showNewBadgeTwo and
                            // lastSecretTime.
                            showNewBadgeTwo = false
                            refreshIndicator(indicatorSwipe)
                            if (!lastSecretTime.isNullOrEmpty()) AppConfig.lastSecretTime =
                                lastSecretTime!!
                        }
                    }

                }
            })
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserEvent(event: RefreshStarUserEvent) {
        getUserInfo()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so badges also update after returning from the message list or
        // another screen.
        if (!App.instance!!.isLoggedOut) {
            val openId = UserSession.getOpenIdOrNull()!!
            launch(IgnoringExceptionHandler(CoroutineExceptionHandler)) {
                // The request runs on Dispatchers.IO, and the badge and view updates below run
                // after withContext returns.
                val bean = withContext(Dispatchers.IO) {
                    App.mainApi.getMyGuardianNewComments(
                        openId,
                        AppConfig.lastCommentTime,
                        AppConfig.lastSecretTime,
                        AppConfig.lastMessageTime
                    )
                }
                if (!bean.isFailure) {
                    // myMessage drives the red dot on the message icon, myGuardian the tab 1 badge
                    // and myGz the tab 3 badge. The indicator is redrawn once, after all flags are
                    // set.
                    bean.data!!.run {
                        this@StarUserActivity.let {
                            it.lastMessageTime = myMessage.lastTime
                            it.lastCommentTime = myGuardian.lastTime
                            it.lastSecretTime = myGz.lastTime
                            it.showNewBadgeFour = myGuardian.isNewComments
                            it.showNewBadgeTwo = myGz.isNewComments
                            if (myMessage.isNewComments) {
                                findViewById<CircleImageView>(R.id.ivRedIndicator).visible()
                            } else {
                                findViewById<CircleImageView>(R.id.ivRedIndicator).gone()
                            }
                            it.refreshIndicator(it.indicatorSwipe)
                        }
                    }
                }
            }
        }
    }


    override fun makeTopBarTransparent() {
        super.makeTopBarTransparent()
        // groupSelf is visible while the top bar is transparent and hidden while it is white.
        groupSelf.visible()
    }

    override fun showTopBarWhite() {
        super.showTopBarWhite()
        groupSelf.gone()
    }


    /**
     * Returns without a request when logged out. Otherwise it loads the profile on Dispatchers.IO,
     * hides the loading view, and binds the data only when the response is not a failure. An
     * exception goes to UserInfoExceptionHandler, which also hides the loading view.
     */
    fun getUserInfo() {
        if (App.instance!!.isLoggedOut)
            return
        val openId = App.instance!!.openId!!
        launch(UserInfoExceptionHandler(this@StarUserActivity)) {
            val bean = withContext(Dispatchers.IO) {
                App.mainApi.getSecretUserData(openId)
            }
            hideLoading()
            if (!bean.isFailure) {
                bindUserInfo(bean.data!!)
            }
        }
    }


    override fun bindUserInfo(data: StarUserInfoBean) {
        super.bindUserInfo(data)
        // Overrides texts that the base bindUserInfo set, so it must run after the super call.
        findViewById<HanTextView>(R.id.textLikeNum).text = "你的故事正在被"
        bindRegisterDay("你", data.createTime)
    }

    // The navigator is only touched once it has been attached to the indicator
    private fun refreshIndicator(indicator: MagicIndicator) {
        if (indicator.childCount > 0) {
            indicator.navigator.notifyDataSetChanged()
        }
    }

    /**
     * Always has four pages. Positions 0 to 2 map to their own fragments, and any other position
     * gets MyFocusUserStarFragment. A new fragment is built on each call, and FragmentStateAdapter
     * decides when to call it.
     */
    inner class StarUserPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return 4
        }

        override fun createFragment(position: Int): Fragment {
            var fragment: Fragment
            when (position) {
                0 -> {
                    fragment = MyStoryFragment()
                }
                1 -> {
                    fragment = MyLikeStarFragment()
                }
                2 -> {
                    fragment = MyJoinedStarFragment()
                }
                else -> {
                    fragment = MyFocusUserStarFragment()
                }
            }

            return fragment
        }

    }

    /**
     * Hides the loading view, so it does not stay on screen after a failed request, then passes
     * the exception to NetErrorHandler.
     */
    class UserInfoExceptionHandler(private val activity: StarUserActivity) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            activity.hideLoading()
            NetErrorHandler.handleError(exception, true)
        }
    }

    private fun openMyFriends() {
        startActivity(Intent(this, MyFriendsActivity::class.java))
    }

    companion object {
        /**
         * Starts this screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, StarUserActivity::class.java))
        }
    }
}
