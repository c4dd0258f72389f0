/*
 * Shows the VIP membership screen: a looping background video, a list of benefit rows and a
 * purchase button for logged-in non-VIP users. The list is filled in initData and drawn through
 * binders registered in initView. A tap on the button opens PayDialog, then creates an order
 * through PayUtils and starts payment with the returned order JSON. After a successful payment it
 * waits two seconds, refreshes the user and closes. Analytics events are logged at each step.
 */
package com.solnevik.mooda.activities

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import me.simple.ktx.singleClick
import me.simple.ktx.toast
import me.simple.ktx.visible
import me.simple.ktx.logError
import app.ui.binder.VipFooterBinder
import app.ui.binder.VipHeaderBinder
import app.ui.binder.VipItemBinder
import app.ui.binder.VipTitleItemBinder
import app.coroutine.errors.NetErrorHandler
import com.drakeet.multitype.MultiTypeAdapter
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.VipFooterBean
import com.solnevik.mooda.beans.VipHeaderBean
import com.solnevik.mooda.beans.VipItemBean
import com.solnevik.mooda.beans.VipTitleItemBean
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.dialogs.PayDialog
import com.solnevik.mooda.net.RemoteRepo
import com.solnevik.mooda.utils.PayUtils
import kotlinx.android.synthetic.main.activity_vip.*
import me.simple.multistateview.MultiStateView
import me.simple.nsv.sample.NiceSampleEmptyView
import me.simple.multistateview.state.StateViewFactory
import me.simple.ktx.logDebug
import timber.log.Timber

class VipActivity : BaseActivity() {
    /**
     * The adapter reads this list directly, so it must only contain classes that have a binder
     * registered in initView.
     */
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)

    /**
     * Lazy, so the state view is built and attached to viewContent only on first access, which
     * must happen after the layout is inflated.
     */
    private val mNiceStateView by lazy {
        val b = MultiStateView.Builder()
        b.setFactory(StateViewFactory())
        b.setEmptyState(NiceSampleEmptyView())
        b.attach(viewContent)
    }

    override fun onPrepare(savedInstanceState: Bundle?) {
        com.jaeger.library.StatusBarUtil.setLightMode(this)
        com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#FFCBD9"), 0)
        // Failures in video setup are passed to NetErrorHandler, so the screen still opens without
        // its background video.
        try {
            videoView.setRawData(R.raw.split_video)
            videoView.setLooping(true)
            // Playback starts only when prepare reports the player ready, and looping keeps it
            // repeating until onPause.
            videoView.prepare { it.start() }
        } catch (e: Exception) {
            NetErrorHandler.handleError(e, true)
        }

        logDebug("VIP.C ---- VIP.IM",
                "MaiDian")
        TCAgent.onEvent(App.instance, "VIP.C", "VIP.IM")
        MobclickAgent.onEvent(App.instance, "VIP.C", "VIP.IM")
        Timber.d("VIP.C ---- VIP.IM")
    }

    override val layoutId: Int
        get() = R.layout.activity_vip

    /**
     * Builds a fixed list of nine entries: one header, seven benefit rows and one footer.
     * notifyDataSetChanged then redraws the whole list at once.
     */
    override fun initData() {
        items.add(VipHeaderBean())
        items.add(VipItemBean(R.drawable.ic_vip_item1, "1、去除全部广告", R.drawable.ic_vip_normal))
        items.add(VipItemBean(R.drawable.ic_vip_item2, "2、每天15条的日程记录创建", R.drawable.ic_vip_vip))
        items.add(VipItemBean(R.drawable.ic_vip_item3, "3、更多持续更新的手绘贴纸", R.drawable.ic_vip_vip))
        items.add(VipItemBean(R.drawable.ic_vip_item4, "4、更多持续更新的色彩背景", R.drawable.ic_vip_vip))
        items.add(VipItemBean(R.drawable.ic_vip_item5, "5、更多持续更新的原创心情", R.drawable.ic_vip_vip))
        items.add(VipItemBean(R.drawable.ic_vip_item6, "6、持续优化的云同步", R.drawable.ic_vip_normal))
        items.add(VipItemBean(R.drawable.ic_vip_item7, "7、更多的功能持续创新", R.drawable.ic_vip_normal))
        items.add(VipFooterBean())
        adapter.notifyDataSetChanged()
    }


    override fun initView() {
        logDebug("payVIP.IM",
                "MaiDian")
        TCAgent.onEvent(App.instance, "payVIP.IM")
        MobclickAgent.onEvent(App.instance, "payVIP.IM")
        Timber.d("payVIP.IM")

        // Each class placed into items needs a binder here before the adapter is attached, or that
        // row cannot be bound.
        adapter.register(VipHeaderBean::class, VipHeaderBinder())
        adapter.register(VipTitleItemBean::class, VipTitleItemBinder())
        adapter.register(VipItemBean::class, VipItemBinder())
        adapter.register(VipFooterBean::class, VipFooterBinder(this))
        rvVip.layoutManager = LinearLayoutManager(this)
        rvVip.adapter = adapter

        // The purchase button is shown only for a logged-in user who is not VIP. Otherwise it
        // keeps the visibility the layout gives it.
        if (App.instance.isLoggedIn && !App.instance.user!!.isVip) {
            ivVip.visible()
        }
    }


    override fun initListener() {
        ivBack.singleClick {
            this.finish()
        }
        ivVip.singleClick {
            // The purchase always uses this single fixed goods id.
            showPayDialog("mooda.all.android")
            logDebug("payVIP.C",
                    "MaiDian")
            TCAgent.onEvent(App.instance, "payVIP.C")
            MobclickAgent.onEvent(App.instance, "payVIP.C")
            Timber.d("payVIP.C")
        }
    }


    /**
     * Release errors are only logged, so teardown still completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            videoView.release()
        } catch (e: Throwable) {
            logError(e)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            videoView.pause()
        } catch (e: Throwable) {
            logError(e)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // The isPlaying check avoids restarting a video that is already playing, for example
            // on the first resume right after prepare has started it.
            if (!videoView.isPlaying) {
                videoView.start()
            }
        } catch (e: Throwable) {
            logError(e)
        }
    }

    private fun showPayDialog(goodsId: String) {

        // The dialog callback creates the order before logging. Pay type "1" and "2" each log
        // their own event pair, and any other type logs nothing.
        val dialog = PayDialog(this, { payType ->
            createOrder(payType, goodsId)

            if (payType == "1") {
                logDebug("weixinpay.C ---- weixinpay.IM",
                        "MaiDian")
                TCAgent.onEvent(App.instance, "weixinpay.C", "weixinpay.IM")
                MobclickAgent.onEvent(App.instance, "weixinpay.C", "weixinpay.IM")
                Timber.d("weixinpay.C ---- weixinpay.IM")
            } else if (payType == "2") {
                logDebug("zfbpay.C ---- zfbpay.IM",
                        "MaiDian")
                TCAgent.onEvent(App.instance, "zfbpay.C", "zfbpay.IM")
                MobclickAgent.onEvent(App.instance, "zfbpay.C", "zfbpay.IM")
                Timber.d("zfbpay.C ---- zfbpay.IM")
            }
        })
        dialog.show()

    }

    /**
     * 创建订单并支付
     */
    private fun createOrder(payType: String, goodsId: String) {

        // If the user is not logged in, a toast is shown and the method returns before the loading
        // indicator appears.
        if (!App.instance.isLoggedIn) {
            toast(R.string.please_login)
            return
        }
        showLoading()

        // Loading is hidden on both success and failure. On success, the response's data string is
        // handed on as the order JSON for the chosen pay type.
        PayUtils.createOrder(this, payType, goodsId, { unifyData ->
            hideLoading()
            startPay(payType, unifyData.data!!)
        }, {
            hideLoading()
        })
    }

    /**
     * Only the success path is handled. The medal and daily-task events are posted at once, while
     * the user refresh waits 2000 ms posted on viewContent.
     */
    private fun startPay(payType: String, orderJson: String) {
        //发起支付
        PayUtils.startPay(this, payType, orderJson, onSuccess = {
            //支付结果处理
            showLoading()
            viewContent.postDelayed({
                updateUserAndFinish()
            }, 2000)
            UpdateMedalEvent().postEvent()
            UpdateDailyTaskEvent().postEvent()
        })
    }

    /**
     * Hides the loading shown after payment, asks RemoteRepo to refresh the user, then closes the
     * screen.
     */
    private fun updateUserAndFinish() {
        hideLoading()
        RemoteRepo.updateUser()
        finish()
    }

    companion object {
        /** Opens the VIP purchase screen. */
        fun start(context: Context) {
            context.startActivity(android.content.Intent(context, VipActivity::class.java))
        }

        /**
         * Opens the fixed activity page in WebActivity, passing an empty second argument.
         */
        fun openVipWebPage(context: Context) {
            WebActivity.start(context,
                    "https://mobile.app.example:12443/mao-activity/#/",
                    ""
            )
        }
    }

}
