/*
 * Base screen for a user profile page that subclasses fill by calling bindUserInfo,
 * bindRegisterDay and initIndicator with their own data. The views are found lazily in the shared
 * layout. initView links the app bar's scroll offset to two top-bar styles: transparent while the
 * header is fully expanded and white once it is fully collapsed. The two badge flags are read only
 * while initIndicator's adapter builds title views, so they must be set before those views are
 * created.
 */
package com.solnevik.mooda.activities.star

import android.content.Context
import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.resp.StarUserInfoBean
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.indicator.RedIndicatorTitleView
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView

import me.simple.ktx.singleClick
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.ext.bindIndicator
import com.solnevik.mooda.utils.SpanBuilder

import com.jaeger.library.StatusBarUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import app.ads.daysBetween
import app.ads.parseWithDefaultFormats
import app.ads.todayMidnight

/**
 * 用户信息页面基类
 * */
abstract class StarUserBaseActivity : BaseActivity() {

    /**
     * Each view is looked up once, on first access, and then cached by lazy. If a view is read
     * before the content view exists, findViewById returns null and that null stays cached.
     */
    protected val ivBack by lazy { findViewById<View>(R.id.ivBack) }

    protected val topContent by lazy { findViewById<View>(R.id.topContent) }

    protected val topBar by lazy { findViewById<View>(R.id.topbar) }

    protected val toolbarTitle by lazy { findViewById<TextView>(R.id.tv_toolbar_title) }
    protected val tvFocus by lazy { findViewById<TextView>(R.id.tvFocus) }
    protected val groupSelf by lazy { findViewById<View>(R.id.groupSelf) }

    protected val indicatorSwipe by lazy { findViewById<MagicIndicator>(R.id.indicatorSwipe) }

    protected val avatarView by lazy { findViewById<AvatarView>(R.id.avatarView) }

    protected val tvNiceName by lazy { findViewById<TextView>(R.id.tvNiceName) }

    protected val levelView by lazy { findViewById<LevelTextView>(R.id.levelView) }

    protected val badgeView by lazy { findViewById<BadgeView>(R.id.badgeView) }

    protected val tvRegisterDay by lazy { findViewById<TextView>(R.id.tvRegisterDay) }

    protected val tvFansNum by lazy { findViewById<TextView>(R.id.tvFansNum) }

    protected val tvFocusNum by lazy { findViewById<TextView>(R.id.tvFocusNum) }


    // 第 3 个标签是否显示新标记
    protected var showNewBadgeTwo = false
    // 第 1 个标签是否显示新标记
    protected var showNewBadgeFour = false


    /**
     * Every subclass uses this layout unless it overrides it, so the ids used below must exist in
     * it.
     */
    override val layoutId: Int
        get() = R.layout.activity_star_user_base

    override fun initListener() {
        ivBack.singleClick { finish() }
    }


    override fun initView() {
        // This status bar setup matches what makeTopBarTransparent applies, so the page starts in
        // the expanded-header style.
        StatusBarUtil.setTransparent(this)

        StatusBarUtil.setLightMode(this)

        // verticalOffset is 0 when the bar is fully expanded and minus totalScrollRange when it is
        // fully collapsed. With a range of 300, an offset of 0 makes the bar transparent and -300
        // makes it white. At -150 neither branch runs, so the bar keeps its last style.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                makeTopBarTransparent()
            }
            if (Math.abs(verticalOffset) == appBarLayout.totalScrollRange) {
                showTopBarWhite()
            }
        })
    }

    /**
     * Open, so subclasses can change the expanded-state look. The toolbar title is hidden because
     * the nickname is already shown in the header.
     */
    protected open fun makeTopBarTransparent() {
        topBar.setBackgroundColor(Color.TRANSPARENT)
        toolbarTitle.gone()
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)

    }

    /**
     * Shows toolbarTitle, which bindUserInfo fills with the nickname, so the name stays visible
     * after the header scrolls away.
     */
    protected open fun showTopBarWhite() {
        topBar.setBackgroundColor(Color.WHITE)
        toolbarTitle.visible()
        StatusBarUtil.setColor(this, Color.WHITE, 112)
    }

    /**
     * The tab count comes from titles.size. Adjust mode spreads the titles across the full width
     * instead of letting them scroll.
     */
    protected open fun initIndicator(
        indicator: MagicIndicator,
        titles: List<String>
    ) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                // The overrides of onDeselected and onSelected recolour the title to #DBD7EC and #3A3A3A respectively.
                val indicator = object : RedIndicatorTitleView(context) {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        tvTitle.setTextColor(Color.parseColor("#DBD7EC"))
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        tvTitle.setTextColor(Color.parseColor("#3A3A3A"))
                    }
                }

                // The badge flags are checked only when a title view is created, so changing them
                // later has no effect until the navigator rebuilds its titles.
                if (index == 1 && showNewBadgeFour) {
                    indicator.setNew(true)
                }

                if (index == 3 && showNewBadgeTwo) {
                    indicator.setNew(true)
                }
                indicator.tvTitle.text = titles[index]
                // Tapping a title looks up the pager again and jumps to the page at the same
                // index, so titles must follow the pager's page order.
                indicator.singleClick {
                    this@StarUserBaseActivity.findViewById<ViewPager2>(R.id.viewPager2).currentItem = index
                }
                return indicator
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 1

                return indicator
            }
        }
        // The navigator must be set on the indicator before it is bound to the pager below.
        indicator.navigator = commonNavigator

        findViewById<ViewPager2>(R.id.viewPager2).bindIndicator(indicator)

    }

    protected open fun bindUserInfo(data: StarUserInfoBean) {
        findViewById<TextView>(R.id.tvLikeNum).text = "${data.likeNum}"


        val userInfo = data.userExtraData
        // Avatar, names, level and badge are updated only when userExtraData is present. Otherwise
        // they keep whatever they showed before.
        if (userInfo != null) {
            avatarView.bindData(data.headImgUrl, userInfo)

            tvNiceName.text = data.nickName

            toolbarTitle.text = data.nickName

            levelView.setUser(userInfo)

            badgeView.setUser(userInfo)
        }

        // Each count is built from two spans, a white number followed by a lighter label. For
        // example, fansNum 12 gives "12粉丝".
        tvFansNum.text = SpanBuilder().apply {
            append("${data.fansNum}", ForegroundColorSpan(Color.WHITE))
            append("粉丝", ForegroundColorSpan(Color.parseColor("#E5D2F7")))
        }

        tvFocusNum.text = SpanBuilder().apply {
            append("${data.focusNum}", ForegroundColorSpan(Color.WHITE))
            append("关注", ForegroundColorSpan(Color.parseColor("#E5D2F7")))
        }
    }

    /**
     * registerDay is whatever daysBetween returns for the parsed createTime and today's midnight.
     * The text joins owner and a fixed phrase, then the day count in a highlight colour, then the
     * unit 天.
     */
    protected open fun bindRegisterDay(owner: String, createTime: String) {
        val c = parseWithDefaultFormats(createTime)
        val today = todayMidnight()
        val registerDay = daysBetween(c, today)

        tvRegisterDay.text = SpanBuilder().apply {
            append("${owner}和毛滚滚一共度过了", ForegroundColorSpan(Color.parseColor("#FFC59063")))
            append("${registerDay}", ForegroundColorSpan(Color.parseColor("#FFFFAA2A")))
            append("天", ForegroundColorSpan(Color.parseColor("#FFC59063")))
        }
    }

}
