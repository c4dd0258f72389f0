/*
 * Shows another user's following and fans lists as two pages, reusing the current user's friends
 * layout and the same tab-strip setup. The target user's id and nickname arrive as intent extras
 * written by start, are read lazily on first use, and the id is copied into each page fragment's
 * arguments when the pager creates that fragment. initView wires the navigator and pager, closes
 * the screen with a toast when the id is missing, and titles the screen with the nickname. Page
 * index 0 is following and index 1 is fans in the navigator, the title list and the adapter alike.
 */
package com.solnevik.mooda.activities.star

import android.graphics.Color
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.fragments.star.OtherFansFragment
import com.solnevik.mooda.fragments.star.OtherFocusUserFragment
import com.solnevik.mooda.widget.HanTextView

import me.simple.ktx.singleClick
import com.solnevik.mooda.ext.bindIndicator

import kotlinx.android.synthetic.main.activity_my_friends.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class OtherFriendsActivity : BaseActivity() {
    override val layoutId: Int get() = R.layout.activity_my_friends
    /**
     * getLongExtra falls back to -1 when the extra is absent, and initView treats that value as an
     * invalid id.
     */
    val otherUserId:Long by lazy {
        intent.getLongExtra("extra_user_id",-1)
    }
    /**
     * The nickname may be null, because start accepts a null nickname and passes it on unchanged.
     */
    val nickName by lazy {
        intent.getStringExtra("extra_nick_name")
    }

    companion object {
        /** Opens the fans / following lists of another user, titled with their nickname. */
        fun start(context: Context, userId: Long, nickName: String?) {
            // The extra keys written here must match the keys read by otherUserId and nickName
            // above.
            val intent = android.content.Intent(context, OtherFriendsActivity::class.java)
            intent.putExtra("extra_user_id", userId)
            intent.putExtra("extra_nick_name", nickName)
            context.startActivity(intent)
        }
    }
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
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = 2

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titles = listOf("Ta的关注", "Ta的粉丝")
                return SimplePagerTitleView(context).apply {
                    text = titles[index]
                    selectedColor = Color.parseColor("#3A3A3A")
                    normalColor = Color.parseColor("#D9D7D7")
                    singleClick {
                        viewPager2.currentItem = index
                    }
                    // As in the current user's screen, the font is replaced only when HanTextView
                    // holds a shared typeface.
                    if (HanTextView.typeface != null) {
                        typeface = HanTextView.typeface
                    }
                }
            }

            override fun getIndicator(context: Context) = null
        }
        indicator.navigator = commonNavigator
        viewPager2.bindIndicator(indicator)
        val adapter = OtherFriendsPagerAdapter(this)
        viewPager2.adapter = adapter
        // A start call without a real id reaches this branch with -1, so the user sees a short
        // toast and the activity is finished.
        if(otherUserId==-1L){
            ToastUtils.showShort("用户id非法")
            finish()
        }
        // The nickname is placed into the title template through %s, so the title always ends with
        // the fixed suffix.
        tvTitle.text = String.format("%s的好友",nickName)
    }

    inner class OtherFriendsPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                // Each fragment receives the user id in its own Bundle under "extra_user_id", so a
                // fragment recreated by FragmentStateAdapter still finds the id in its arguments.
                OtherFocusUserFragment().apply {
                    arguments = Bundle().apply { putLong("extra_user_id", otherUserId) }
                }
            } else {
                OtherFansFragment().apply {
                    arguments = Bundle().apply { putLong("extra_user_id", otherUserId) }
                }
            }
        }
    }
}
