/*
 * Shows a three-tab screen of daily tasks, medals and avatar frames, under a header with the
 * current user's nickname, level, experience bar, coin count, avatar and badges. initView builds
 * it all at once. It registers with the default EventBus and fills the header from
 * App.instance.user. It then attaches a ViewPager2 of three fragments with swiping turned off, and
 * a MagicIndicator navigator whose tab clicks set the pager's current item. Tabs and pages share
 * the index order 0, 1, 2, so both counts must change together. Each UpdateUserUIEvent redraws the
 * header through refreshUserInfo.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.handler.DailyTaskPageListener
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.event.UpdateUserUIEvent
import com.solnevik.mooda.fragments.daily.AvatarFrameFragment
import com.solnevik.mooda.fragments.daily.DailyTaskFragment
import com.solnevik.mooda.fragments.daily.MedalFragment
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.pb.BorderProgressBar
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.android.extensions.CacheImplementation
import kotlinx.android.extensions.ContainerOptions

class DailyTaskActivity: BaseActivity() {

    override val layoutId: Int get() = R.layout.activity_daily_task

    override fun initData() {

    }

    override fun initListener() {
    }

    override fun initView() {
        com.jaeger.library.StatusBarUtil.setTransparent(this)
        com.jaeger.library.StatusBarUtil.setLightMode(this)
        // Registering here is what routes posted UpdateUserUIEvent objects to onUpdateUserEvent.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.ivTaskBack).setOnClickListener{
            finish()
        }
        findViewById<ConstraintLayout>(R.id.dailyTaskContent).setBackgroundResource(R.drawable.bg_content)
        // With swiping off, the page changes only when a tab click sets currentItem, so the
        // indicator and the pager stay on the same index.
        findViewById<ViewPager2>(R.id.vpTask).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.vpTask).adapter = TaskPagerAdapter(this)
        refreshUserInfo()
        val commonNavigator = net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this)
        // Adjust mode spreads the three titles evenly across the indicator's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // Kept so the click handlers on the nested anonymous title views can reach the
            // activity's pager.
            private val hostActivity = this@DailyTaskActivity

            override fun getCount(): Int {
                // Must equal TaskPagerAdapter.getItemCount, because a tab's index is used directly
                // as the pager position.
                return 3
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return WrapPagerIndicator(context)
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // no view cache: kotlinc with the synthetic plugin wrote it twice into this class (ClassFormatError)
                return (@ContainerOptions(CacheImplementation.NO_CACHE) object : SimplePagerTitleView(context) {

                    // Deselecting restores normalColor and clears the background with resource id
                    // 0.
                    override fun onDeselected(index: Int, totalCount: Int) {
                        this.setTextColor(normalColor)
                        this.setBackgroundResource(0)
                    }

                    // The selected tab gets selectedColor text and the highlighted tab drawable
                    // behind it.
                    override fun onSelected(index: Int, totalCount: Int) {
                        this.setTextColor(selectedColor)
                        this.setBackgroundResource(R.drawable.daily_task_tab_select_bg)
                    }

                }).apply {
                    // The shared typeface is applied only when HanTextView holds one; otherwise
                    // the view keeps its default font.
                    HanTextView.typeface?.let { this.typeface = it }
                    // Labels follow the fragment order in TaskPagerAdapter: index 0 and index 1
                    // have their own labels, and every other index, here only 2, gets the third.
                    text = when (index) {
                        0 -> "每日任务"
                        1 -> "勋章本"
                        else -> "头像框"
                    }
                    normalColor = Color.parseColor("#C78F25")
                    selectedColor = Color.parseColor("#A5785C")
                    setOnClickListener {
                        onTabClick(hostActivity,index, it)
                    }
                }
            }

            private fun onTabClick(activity: DailyTaskActivity, index: Int, it: View?) {
                activity.findViewById<ViewPager2>(R.id.vpTask)
                    .currentItem = index
            }

        }
        findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator
        //页面切换监听
        findViewById<ViewPager2>(R.id.vpTask).apply {
            // Each page change is also reported to DailyTaskPageListener, which receives this
            // activity.
            registerOnPageChangeCallback(DailyTaskPageListener(this@DailyTaskActivity))
        }
    }

    /**
     * Runs on the main thread because refreshUserInfo writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserEvent(event: UpdateUserUIEvent) {
        refreshUserInfo()
    }

    fun refreshUserInfo() {
        // When no user is set, nothing is touched and the header keeps whatever it showed before.
        App.instance.user?.let {
            // Profile Detail
            findViewById<HanTextView>(R.id.tvNickName).text = it.nickName
            // The level text changes only when userExtraData is present.
            it.userExtraData?.let { extraData ->
                findViewById<LevelTextView>(R.id.tvLevel).text =
                    String.format("Lv%s", extraData.level)
            }
            findViewById<BorderProgressBar>(R.id.pbLevel).max = it.nextLevelExp
            findViewById<BorderProgressBar>(R.id.pbLevel).progress = it.exp
            // The right side reads "MAX" only once exp is greater than nextLevelExp: exp 120 with
            // nextLevelExp 100 shows "120/MAX", and exp 80 shows "80/100".
            val expRead = if (it.exp > it.nextLevelExp) "MAX" else it.nextLevelExp.toString()
            findViewById<HanTextView>(R.id.tvLevelProgress).text = String.format(
                "%s/%s", it.exp, expRead
            )
            // Any count above 99999 is capped to the bare text "99999+", for example 100000; 99999
            // or less is shown in full after the coin label.
            findViewById<HanTextView>(R.id.tvCoin).text =
                if (it.goldNum > 99999) "99999+" else String.format("滚滚币：%s", it.goldNum)
            //头像view
            findViewById<AvatarView>(R.id.avatarView).setUser(it)
            //勋章view
            findViewById<BadgeView>(R.id.badgeView).setReceiveBadges(it)
        }
    }

    inner class TaskPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int {
            return 3
        }

        /**
         * Positions outside 0..2 fall back to a new DailyTaskFragment.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> DailyTaskFragment()
                1 -> MedalFragment()
                2 -> AvatarFrameFragment()
                else -> {
                    DailyTaskFragment()
                }
            }
        }

    }
}
