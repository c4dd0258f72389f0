/*
 * Shows the current user's following and fans lists as two swipeable pages under a tab strip, with
 * a back button that closes the screen. initView builds a CommonNavigator whose title views move
 * the ViewPager2 to their own index when clicked, links the indicator and pager through
 * bindIndicator, and then installs a FragmentStateAdapter that creates one fragment per page. The
 * navigator's count, its title list and the adapter's item count are all 2 and must stay in step,
 * because index 0 is the following page and index 1 the fans page in each of them.
 */
package com.solnevik.mooda.activities.star

import android.content.Context
import android.graphics.Color

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.fragments.star.MyFansFragment
import com.solnevik.mooda.fragments.star.MyFocusUserFragment
import com.solnevik.mooda.widget.HanTextView

import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.bindIndicator

import kotlinx.android.synthetic.main.activity_my_friends.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MyFriendsActivity : BaseActivity() {
    override val layoutId: Int get() = R.layout.activity_my_friends
    override fun initData() {

    }

    override fun initListener() {
        ivBack.singleClick {
            finish()
        }
    }

    override fun initView() {
        com.jaeger.library.StatusBarUtil.setTransparent(this)
        com.jaeger.library.StatusBarUtil.setLightMode(this)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles across the navigator's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = 2

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titles = listOf("我的关注", "我的粉丝")
                return SimplePagerTitleView(context).apply {
                    text = titles[index]
                    selectedColor = Color.parseColor("#3A3A3A")
                    normalColor = Color.parseColor("#D9D7D7")
                    singleClick {
                        viewPager2.currentItem = index
                    }
                    // The title font is replaced only when HanTextView already holds a shared
                    // typeface; otherwise the view keeps its default font.
                    if (HanTextView.typeface != null) {
                        typeface = HanTextView.typeface
                    }
                }
            }

            // Returning null draws no indicator shape under the selected tab, so only the title
            // colours mark which page is selected.
            override fun getIndicator(context: Context) = null
        }
        indicator.navigator = commonNavigator
        viewPager2.bindIndicator(indicator)
        val adapter = FriendsPagerAdapter(this)
        viewPager2.adapter = adapter
    }

    inner class FriendsPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int {
            return 2
        }

        /**
         * A new fragment is built on every call, and no constructor arguments or state are passed,
         * so the pager can recreate a page at any time.
         */
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                MyFocusUserFragment()
            } else {
                MyFansFragment()
            }
        }
    }
}
