/*
 * Shows another user's star profile, chosen by the id that start puts in the intent. initView
 * checks that id, hides the self-only group and sets up the tab indicator and page tracking.
 * initData, only when logged in, loads the profile off the main thread and either shows a dialog
 * for a deleted account or hands the data to bindUserInfo. bindUserInfo attaches the three-page
 * pager and wires the follow button, which flips IsFocus on the shared bean after each successful
 * server call, and the fan and focus counts, which both open the friends list.
 */
package com.solnevik.mooda.activities.star

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.tendcloud.tenddata.TCAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.req.FocusUserBody
import com.solnevik.mooda.beans.resp.StarUserInfoBean
import com.solnevik.mooda.fragments.star.OtherJoinedStarFragment
import com.solnevik.mooda.fragments.star.OtherLikeStarFragment
import com.solnevik.mooda.fragments.star.OtherStoryFragment
import com.solnevik.mooda.widget.HanTextView
import app.ads.UserSession
import app.dialog.NotCancelableDialog
import app.handler.star.LogExceptionHandler
import app.handler.star.ReportExceptionHandler
import app.handler.star.StarOtherUserExceptionHandler
import me.simple.ktx.gone
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import me.simple.ktx.logDebug
import timber.log.Timber
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StarOtherUserActivity : StarUserBaseActivity() {

    // 用户id
    private val otherUserId: Long by lazy { intent.getLongExtra("extra_other_user_id", -1L) }

    override fun initData() {
        // When logged out nothing is requested, so the page keeps whatever the base class shows.
        if (!App.instance.isLoggedOut) {
            val openId = UserSession.getOpenIdOrNull()!!
            // Exceptions thrown inside this coroutine go to StarOtherUserExceptionHandler, which
            // is given this activity.
            launch(
                context = StarOtherUserExceptionHandler(
                    CoroutineExceptionHandler.Key,
                    activity = this@StarOtherUserActivity
                )
            ) {
                showLoading()
                // The request runs on the IO dispatcher; the result comes back to the launching
                // context, so the UI calls below run there.
                val bean = withContext(Dispatchers.IO) {
                    App.mainApi.getOthersUserData(openId, otherUserId)
                }
                // hideLoading comes before the failure check so both the failure and success paths
                // clear the loading state; an exception from the request skips it and is left to
                // the handler.
                hideLoading()
                if (bean.isFailure) {
                    ToastUtils.showShort(bean.msg)
                    return@launch
                }
                // A non-failure response is assumed to carry data.
                val data = bean.data!!
                // For a deleted account bindUserInfo is never called, so the pager, follow button
                // and count listeners are not set up.
                if (data.IsDeleted) {
                    showUserIsDelDialog()
                    return@launch
                }
                bindUserInfo(data)
            }
        }
    }

    private fun showUserIsDelDialog() {
        val dialog = NotCancelableDialog(this)
        dialog.show()
        // A single tap anywhere on the dialog's decor view both dismisses it and closes the
        // profile.
        dialog.window?.decorView?.singleClick {
            dialog.dismiss()
            finish()
        }
    }

    override fun initListener() {
        super.initListener()
    }


    override fun initView() {
        super.initView()
        groupSelf.gone()
        if (otherUserId == -1L) {
            ToastUtils.showShort("userId 不存在")
            finish()
            return
        }
        // The avatar is disabled on another user's profile.
        avatarView.isEnabled = false
        val tabs = listOf("故事", "守护", "参与")
        // The three titles line up with the three pages of TabPagerAdapter and positions 0 to 2 in
        // PageTrackingListener.
        initIndicator(indicatorSwipe, tabs)
        findViewById<ViewPager2>(R.id.viewPager2).apply {
            // The callback is registered before bindUserInfo sets the adapter, so it is in place
            // once pages exist.
            registerOnPageChangeCallback(PageTrackingListener())
        }
    }

    companion object {

        fun start(
            context: Context,
            userId: Long,
        ) {
            // The id goes in under the same key that otherUserId reads.
            val intent = Intent(context, StarOtherUserActivity::class.java)
            intent.putExtra("extra_other_user_id", userId)
            context.startActivity(intent)
        }
    }

    override fun makeTopBarTransparent(){
        super.makeTopBarTransparent()
        tvFocus.visible()
    }

    override fun showTopBarWhite() {
        super.showTopBarWhite()
        tvFocus.gone()
    }

    override fun bindUserInfo(data: StarUserInfoBean) {
        super.bindUserInfo(data)
        // A new adapter is created on every bindUserInfo call.
        val adapter = TabPagerAdapter(activity = this)
        findViewById<ViewPager2>(R.id.viewPager2).apply {
            this.adapter = adapter
        }
        findViewById<HanTextView>(R.id.textLikeNum).text = "TA的故事正在被"
        bindRegisterDay("TA", data.createTime)
        tvFocus.visible()
        updateFocusButton(data.IsFocus)
        // The listener captures data and reads IsFocus at click time, so the branch alternates:
        // with IsFocus false a tap calls createFocus, sets it true, and the next tap takes the
        // deleteFocus branch.
        tvFocus.singleClick {
            if (!App.instance.isLoggedOut) {
                val openId = UserSession.getOpenIdOrNull()!!
                val userId = otherUserId
                val body = FocusUserBody(
                    openId = openId,
                    othersUserId = userId
                )
                if (data.IsFocus) { // 取消关注
                    // Unfollow errors go to ReportExceptionHandler and follow errors to
                    // LogExceptionHandler.
                    launch(
                        context = ReportExceptionHandler(CoroutineExceptionHandler.Key)
                    ) {
                        val bean = withContext(Dispatchers.IO) {
                            App.mainApi.deleteFocus(body)
                        }
                        // On failure the flag and button stay as they were; only a successful
                        // response changes the state.
                        if (bean.isFailure) {
                            ToastUtils.showShort(bean.msg)
                            return@launch
                        }
                        data.IsFocus = false
                        ToastUtils.showShort("取消关注成功")
                        updateFocusButton(data.IsFocus)
                    }
                } else { // 关注
                    launch(
                        context = LogExceptionHandler(CoroutineExceptionHandler.Key)
                    ) {
                        val bean = withContext(Dispatchers.IO) {
                            App.mainApi.createFocus(body)
                        }
                        if (bean.isFailure) {
                            ToastUtils.showShort(bean.msg)
                            return@launch
                        }
                        data.IsFocus = true
                        ToastUtils.showShort("关注成功")
                        updateFocusButton(data.IsFocus)
                    }
                }
            }
        }
        tvFansNum.singleClick {
            val userId = otherUserId
            val bean = data
            // Passes the viewed user's id and the nickname from the loaded bean.
            OtherFriendsActivity.start(this, userId, bean.nickName)
        }
        tvFocusNum.singleClick {// 同上
            // Re-dispatches to the fans listener, so both counts open the same friends screen.
            tvFansNum.performClick()
        }

    }

    /**
     * Each state sets text, background drawable and text colour together so the button never mixes
     * the two looks.
     */
    private fun updateFocusButton(isFocus : Boolean){
        if(isFocus) {
            tvFocus.text="已关注"
            tvFocus.setBackgroundResource(R.drawable.bg_btn_star_user_focused)
            tvFocus.setTextColor(Color.parseColor("#817A75"))
        }else{
            tvFocus.text="+关注"
            tvFocus.setBackgroundResource(R.drawable.bg_btn_star_user_focus)
            tvFocus.setTextColor(Color.parseColor("#A5785C"))
        }
    }

    /**
     * Inner so each page can read otherUserId; every fragment gets it in its arguments under
     * "extra_user_id". Position 0 is stories, 1 the liked stars, and any other position the joined
     * stars.
     */
    inner class TabPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> OtherStoryFragment().apply {
                    arguments = Bundle().apply {
                        putLong("extra_user_id", otherUserId)
                    }
                }
                1 -> OtherLikeStarFragment().apply {
                    arguments = Bundle().apply {
                        putLong("extra_user_id", otherUserId)
                    }
                }
                else -> OtherJoinedStarFragment().apply {
                    arguments = Bundle().apply {
                        putLong("extra_user_id", otherUserId)
                    }
                }
            }
        }
    }



    /**
     * Not inner, so it reaches the app only through App.instance. Each selected page is logged
     * through logDebug, TCAgent and a Timber debug line.
     */
    class PageTrackingListener : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            // For positions 0 to 2 the same event name is written three ways: a logDebug line
            // tagged "MaiDian", a TCAgent event with label "2" and a Timber debug line; other
            // positions do nothing.
            when (position) {
                0 -> { // 故事
                    logDebug("story.C ---- 2", "MaiDian")
                    TCAgent.onEvent(App.instance, "story.C", "2")
                    val s = "story.C ---- 2"
                    Timber.d(s)
                }
                1 -> { // 守护
                    logDebug("guard.C ---- 2", "MaiDian")
                    TCAgent.onEvent(App.instance, "guard.C", "2")
                    val s = "guard.C ---- 2"
                    Timber.d(s)

                }
                2 -> { // 参与的
                    logDebug("engage.C ---- 2", "MaiDian")
                    TCAgent.onEvent(App.instance, "engage.C", "2")
                    val s = "engage.C ---- 2"
                    Timber.d(s)
                }
                3 -> {
                    logDebug("dynamic.C ---- 2", "MaiDian")
                    TCAgent.onEvent(App.instance, "dynamic.C", "2")
                    val s = "dynamic.C ---- 2"
                    Timber.d(s)
                }
                else -> {
                }
            }
        }
    }
}
