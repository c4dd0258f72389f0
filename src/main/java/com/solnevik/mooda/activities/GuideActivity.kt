/*
 * Shows a five-page horizontal onboarding pager over a center-cropped background image. initData
 * fills the shared item list and refreshes the adapter, and the page callback reveals the enter
 * button only while the fifth page is selected. Tapping that button records that the guide was
 * seen, opens MainActivity and closes this screen.
 */
package com.solnevik.mooda.activities

import androidx.viewpager2.widget.ViewPager2
import app.ui.binder.GuideBinder
import app.config.AppConfig
import me.simple.ktx.singleClick
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.ext.loadCenterCrop
import com.drakeet.multitype.MultiTypeAdapter
import com.jaeger.library.StatusBarUtil
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.GuideItem
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity() {

    // The adapter is built over this list; initData adds the pages to it and then calls
    // notifyDataSetChanged so the pager shows them.
    private val guideItems: MutableList<GuideItem> = mutableListOf()

    private val adapter: MultiTypeAdapter = MultiTypeAdapter(guideItems)

    override fun initView() {
        StatusBarUtil.setTransparent(this)
        rootView.loadCenterCrop(R.drawable.bg_guide)
        adapter.register(GuideItem::class, GuideBinder())
        viewPagerGuide.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPagerGuide.adapter = adapter
        viewPagerGuide.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                //最后一页显示进入按钮
                if (position == 4) {
                    btnToMain.visible()
                } else {
                    btnToMain.gone()
                }
            }
        })
    }

    override val layoutId get() = R.layout.activity_guide

    override fun initData() {
        guideItems.add(GuideItem(R.drawable.ic_guide_1, R.drawable.ic_guide_text_1))
        guideItems.add(GuideItem(R.drawable.ic_guide_2, R.drawable.ic_guide_text_2))
        guideItems.add(GuideItem(R.drawable.ic_guide_3, R.drawable.ic_guide_text_3))
        guideItems.add(GuideItem(R.drawable.ic_guide_4, R.drawable.ic_guide_text_4))
        // The last page passes null for its text image.
        guideItems.add(GuideItem(R.drawable.ic_guide_5, null))
        adapter.notifyDataSetChanged()
    }

    override fun initListener() {
        btnToMain.singleClick {
            // Writing false here makes LoginActivity.createUser go straight to MainActivity next
            // time, since it reads this key with a default of true.
            AppConfig.noClearConfig.put("guide_status", false)
            MainActivity.startActivity(this)
            finish()
        }
    }
}
