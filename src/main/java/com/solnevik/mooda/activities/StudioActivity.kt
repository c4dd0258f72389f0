/*
 * Screen showing one large drawable in a zoomable SubsamplingScaleImageView under a titled toolbar
 * whose back button finishes the activity. All setup happens in initView, while initListener and
 * initData are empty overrides.
 */
package com.solnevik.mooda.activities

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.widget.Toolbar
import com.jaeger.library.StatusBarUtil

class StudioActivity : BaseActivity() {

    override val layoutId: Int get() = R.layout.activity_studio

    override fun initView() {
        StatusBarUtil.setLightMode(this)

        findViewById<Toolbar>(R.id.studioToolbar).setTitle("示例团队")
        findViewById<Toolbar>(R.id.studioToolbar).setOnBackListener {
            finish()
        }

        // 设置初始化的缩放比例
        findViewById<SubsamplingScaleImageView>(R.id.scaleImageView).setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START)
        // The minimum scale type is set before the image so it is already in place when the image
        // is first displayed.
        findViewById<SubsamplingScaleImageView>(R.id.scaleImageView).setImage(
            ImageSource.resource(R.drawable.img_studio)
        )
    }

    override fun initListener() {

    }

    override fun initData() {

    }
}
