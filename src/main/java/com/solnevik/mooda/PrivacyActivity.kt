/*
 * Shows a privacy settings screen with two rows: one opens the privacy agreement in a web page,
 * and the other toggles personalised recommendation. Toggling sends the new value to the server.
 * Only on success is the value written into the app's cached user; on failure the switch flips
 * back and the server message is shown.
 */
package com.solnevik.mooda

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.req.UpdateRecommendBody
import com.solnevik.mooda.ext.loadCenterCrop
import com.solnevik.mooda.widget.MoodaSwitch
import com.solnevik.mooda.ext.launchRequest
import com.solnevik.mooda.configs.AppConfig
import kotlinx.android.synthetic.main.activity_privacy.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.building.BuildingRecyclerView
import com.jaeger.library.StatusBarUtil

class PrivacyActivity : BaseActivity() {
    override fun initView() {
        toolbar_about.setTitle("隐私设置")
        toolbar_about.setOnBackListener {
            finish()
        }

        val privacyItem = (brv as BuildingRecyclerView).addItem(R.layout.item_about)
        privacyItem.onBind { holder ->
            holder.setText(R.id.tvItemName, "隐私协议")
        }
        privacyItem.onItemClick {
            WebActivity.start(
                this@PrivacyActivity,
                AppConfig.privacyUrl(),
                getString(R.string.privacy)
            )
        }
        brv.addItem(R.layout.item_about_switch).onBind { holder ->
            holder.setText(R.id.tvItemInfo, "个性化推荐")
            val moodaSwitch = holder.getView<View>(R.id.moodaSwitch)!! as MoodaSwitch
            // The switch starts on only when the stored value equals RECOMMEND_DEFAULT (0); with
            // no user it starts off, since null never equals 0.
            moodaSwitch.checked = App.instance!!.user?.personRecom == RECOMMEND_DEFAULT
            moodaSwitch.setOnCheckedChangeListener { _, isChecked ->
                val recommendInt = if (isChecked) 0 else -1
                // The body pairs the user's open id with 0 for on or -1 for off; with no user the
                // id passed is null.
                App.instance!!.user?.openId.run {
                    UpdateRecommendBody(this, recommendInt)
                }.let { body ->
                    launchRequest(false) {
                        val baseBean = withContext(Dispatchers.IO) {
                            App.mainApi.updateRecommend(body)
                        }
                        // On failure the stored user is not touched, the switch goes back to its
                        // previous position and the server message is shown.
                        if (baseBean.isDefeated()) {
                            val msg = baseBean.msg
                            moodaSwitch.checked = !isChecked
                            ToastUtils.showShort(msg)
                            return@launchRequest
                        }

                        // The user is read again after the request rather than captured before it;
                        // if there is none by then, nothing is stored.
                        val user =
                            App.instance!!.user
                                ?: return@launchRequest

                        user.personRecom = recommendInt
                        App.instance!!.user = user
                    }
                }
            }
        }
        brv.setUp()
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        rootView.loadCenterCrop(R.drawable.common_bg_center)
    }

    override fun initData() {

    }

    override val layoutId = R.layout.activity_privacy

    override fun initListener() {
    }

    companion object {
        /**
         * Value of personRecom that means recommendation is on, matching the 0 the switch sends
         * when checked.
         */
        const val RECOMMEND_DEFAULT = 0
    }
}
