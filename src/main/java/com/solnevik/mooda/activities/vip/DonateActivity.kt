/*
 * Shows the VIP purchase screen as a scrolling list: an intro video, a new-user countdown, price
 * choices, benefit rows and an agreement link. initData fires two independent requests, for price
 * config and for window/timer info. Each stores its result and refreshes the list item with the
 * matching tag, whose bind code reads the stored field and does nothing while it is still null.
 * The buy button and the exit-retention dialog both go through createOrder, which logs analytics,
 * creates an order, then hands the order data to PayHelper. The selected goods id and pay type are
 * kept in fields and updated by the price item and the payment-method rows.
 */
package com.solnevik.mooda.activities.vip

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.resp.VipConfigResult
import com.solnevik.mooda.beans.resp.VipWindowResult
import com.solnevik.mooda.dialogs.LimitDiscountVipDialog
import com.solnevik.mooda.dialogs.PayDialog
import com.solnevik.mooda.utils.PayUtils
import com.yqritc.scalablevideoview.ScalableVideoView
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CustomAdapt
import me.simple.building.BuildingRecyclerView
import me.simple.ui.ImageCheckBox
import com.drakeet.multitype.MultiTypeAdapter
import app.ads.UserSession
import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.ext.launchRequest
import com.solnevik.mooda.configs.AppConfig
import app.ads.PayManager as PayHelper
import me.simple.ktx.click
import me.simple.ktx.gone
import me.simple.ktx.visible
import me.simple.ktx.logDebug
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import java.util.Calendar
import app.ads.countdown
import app.ads.parseWithDefaultFormats

/**
 * 捐赠页面
 */
class DonateActivity : BaseActivity(), CustomAdapt {

    /**
     * Static helpers take the activity explicitly, so they reach its private fields and views
     * through that parameter rather than an implicit receiver.
     */
    companion object {

        /**
         * Intent key for the entry-point string; it is read back by enterStr and sent as the
         * "Enter" analytics value.
         */
        private const val EXTRA_ENTER = "extra_enter"

        /**
         * The enter value is only passed along for analytics and is never validated, so any
         * string, including an empty one, is accepted.
         */
        fun start(context: Context, enter: String) {
            val intent = Intent(context, DonateActivity::class.java).apply {
                putExtra(EXTRA_ENTER, enter)
            }
            context.startActivity(intent)
        }

        // 选中一个价格项，只有永久VIP才显示说明
        private fun onPictureSelected(
            activity: DonateActivity,
            items: List<VipConfigResult.Picture>,
            adapter: MultiTypeAdapter,
            picture: VipConfigResult.Picture
        ) {
            // Selection is single-choice: every picture is unchecked, then only the tapped one is
            // checked, and the whole adapter is redrawn to reflect it.
            activity.selectedGoodsId = picture.goodsId
            for (item in items) {
                item.isChecked = false
            }
            picture.isChecked = true
            adapter.notifyDataSetChanged()
            // A null isPermanent counts as not permanent, so the description is hidden for it.
            activity.viewPermanentVipDesc.visibility =
                if (picture.isPermanent == true) View.VISIBLE else View.GONE
        }

        /**
         * The retain argument only feeds the "Retain" analytics field; the buy button passes 0 and
         * the retention dialog passes 1.
         */
        private fun createOrder(
            activity: DonateActivity,
            goodsId: String?,
            payType: String,
            retain: Int
        ) {
            // Stops before any analytics or loading UI when no price has been selected yet, for
            // example while the config request is still pending.
            if (goodsId.isNullOrEmpty()) {
                ToastUtils.showShort("goodsId为空")
                return
            }
            val enter = activity.getEnter()
            // When the user is null, the safe call yields null and toString turns it into the
            // literal string "null" for "estate".
            val params = mapOf(
                "Enter" to enter,
                "channel" to AppConfig.channel,
                "estate" to App.instance!!.user?.lifeStage.toString(),
                "Retain" to retain.toString()
            )
            logDebug("V.BeginPay --- $params", "MaiDian")
            Timber.d("V.BeginPay --- $params")
            MobclickAgent.onEvent(App.instance!!, "V.BeginPay", params)
            // Loading is shown here and hidden on every order outcome: empty data, success before
            // paying, and creation error.
            activity.showLoading()

            // goodsId is non-null here because of the early return above, so the !! cannot throw.
            PayUtils.createOrder(
                activity,
                payType,
                goodsId!!,
                onSuccess = { order ->
                    if (order.data.isNullOrEmpty()) {
                        activity.hideLoading()
                        ToastUtils.showShort("order data为空")
                    } else {
                        activity.hideLoading()
                        PayHelper.pay(
                            activity,
                            payType,
                            order.data!!,
                            {
                                // Finishing is delayed by 1500 ms, so the success toast is visible
                                // before the screen closes.
                                activity.rootView.postDelayed({
                                    activity.finish()
                                }, 1500L)
                                ToastUtils.showShort("支付成功")

                                val params = mapOf(
                                    "Enter" to activity.getEnter(),
                                    "channel" to AppConfig.channel,
                                    "estate" to App.instance!!.user?.lifeStage.toString(),
                                    "Retain" to retain.toString()
                                )
                                logDebug("V.PaySuccess --- $params", "MaiDian")
                                Timber.d("V.PaySuccess --- $params")
                                MobclickAgent.onEvent(App.instance!!, "V.PaySuccess", params)
                            },
                            {
                                // On payment failure the screen stays open and the current
                                // selection is kept, so the user can retry.
                                ToastUtils.showShort("支付失败")
                            }
                        )
                    }
                },
                onError = {
                    activity.hideLoading()
                    ToastUtils.showShort("创建订单失败")
                }
            )
        }
    }

    /**
     * Null when the activity was started without EXTRA_ENTER.
     */
    private val enterStr by lazy {
        intent.getStringExtra(EXTRA_ENTER)
    }

    /**
     * These views are found lazily on first use, so they must not be read before the layout from
     * layoutId is in place.
     */
    private val ivBack by lazy {
        findViewById<ImageView>(R.id.iv_back)
    }

    private val brv by lazy {
        findViewById<BuildingRecyclerView>(R.id.brv_container)
    }

    private val rootView by lazy {
        findViewById<View>(R.id.root)
    }

    private val viewPermanentVipDesc by lazy {
        findViewById<View>(R.id.view_permanent_vip_desc)
    }

    private val btnBuy by lazy {
        findViewById<View>(R.id.btn_buy)
    }

    private val viewWxPay by lazy {
        findViewById<View>(R.id.view_wx_pay)
    }

    private val viewAliPay by lazy {
        findViewById<View>(R.id.view_ali_pay)
    }

    private val checkBoxWx by lazy {
        findViewById<ImageCheckBox>(R.id.cb_wx)
    }

    private val checkBoxAlipay by lazy {
        findViewById<ImageCheckBox>(R.id.cb_alipay)
    }

    /**
     * Both stay null until their request succeeds, and the bind code and the back-press logic
     * treat null as "no data yet".
     */
    private var vipConfig: VipConfigResult? = null
    private var vipWindow: VipWindowResult? = null

    /**
     * Set only by onPictureSelected, so it is null until config arrives and a picture is checked.
     */
    private var selectedGoodsId: String? = null
    /**
     * Defaults to "1", the same value the view_wx_pay row sets; view_ali_pay sets "2".
     */
    private var payType = "1"

    override val layoutId: Int
        get() = R.layout.activity_donate

    /**
     * Builds the list once: items are cleared, added in display order, and setUp is called last.
     */
    override fun initView() {
        // 设置沉浸式
        val window = window
        // On API 21+ the content is laid out behind a transparent status bar; older versions fall
        // back to a translucent status bar flag.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val option = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility =
                option or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        val enter = getEnter()
        val params = mapOf(
            "Enter" to enter,
            "channel" to AppConfig.channel,
            "estate" to App.instance!!.user?.lifeStage.toString()
        )
        logDebug("V.VipPay.Show --- $params", "MaiDian")
        Timber.d("V.VipPay.Show --- $params")
        MobclickAgent.onEvent(App.instance!!, "V.VipPay.Show", params)

        // Turning off change animations keeps the once-a-second timer refresh from flashing the
        // timer row.
        val itemAnimator = getRecyclerView().itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Clearing first prevents duplicate rows if initView runs again on the same list.
        getRecyclerView().items.clear()
        getRecyclerView()
            .addItem(R.layout.item_vip_video)
            .onBind {
                try {
                    val surfaceView = it.getView<ScalableVideoView>(R.id.surface_view)!!
                    surfaceView.setRawData(R.raw.mooda_video_2)
                    surfaceView.setLooping(true)
                    surfaceView.mMediaPlayer.setOnPreparedListener { player ->
                        player.start()
                    }
                    surfaceView.mMediaPlayer.prepare()
                } catch (e: Exception) {
                    NetErrorHandler.handleError(e, true)
                }
            }

        // The tag lets getVipWindow and the countdown itself refresh just this row.
        getRecyclerView()
            .addItem(R.layout.item_vip_timer)
            .setTag("item_timer")
            .onBind {
                // The mask is made visible on every bind, whether or not window data has arrived.
                val vs = it.getView<View>(R.id.mask)!!
                vs.visible()

                // Before getVipWindow succeeds, nothing below runs, so the row shows its layout
                // defaults.
                val timer = vipWindow
                if (timer != null) {
                    val tvTitle = it.getView<TextView>(R.id.tv_title_4)!!
                    val ivTitle = it.getView<ImageView>(R.id.iv_title_4)!!
                    val vwTitle = it.getView<View>(R.id.view_title_3)!!
                    val tvHour = it.getView<TextView>(R.id.tv_hour_14)!!
                    val tvMinute = it.getView<TextView>(R.id.tv_minute_14)!!
                    val tvSecond = it.getView<TextView>(R.id.tv_second_14)!!
                    val newUserTime = timer.newUserTime
                    // With no new-user end time the daily-limited title is shown. The same title
                    // is used once that time has passed.
                    if (newUserTime.isNullOrEmpty()) {
                        tvTitle.text = "永久VIP每日限量抢"
                        ivTitle.visible()
                        vwTitle.gone()
                    } else {
                        try {
                            // Any parse or countdown error is caught and only printed, which
                            // leaves the row as it was last bound.
                            val endTime =
                                parseWithDefaultFormats(newUserTime)
                            val now = Calendar.getInstance()
                            if (now.after(endTime)) {
                                tvTitle.text = "永久VIP每日限量抢"
                                ivTitle.visible()
                                vwTitle.gone()
                            } else {
                                tvTitle.text = "新人永久VIP一折特惠"
                                ivTitle.gone()
                                vwTitle.visible()

                                // Indexes 0, 1 and 2 are shown as hours, minutes and seconds, each
                                // padded to two digits, so 5 shows as "05".
                                val calendarArray =
                                    countdown(now, endTime)
                                tvHour.text = "%02d".format(calendarArray[0])
                                tvMinute.text = "%02d".format(calendarArray[1])
                                tvSecond.text = "%02d".format(calendarArray[2])

                                // 一秒后刷新倒计时
                                tvHour.postDelayed({
                                    // Each bind schedules the next refresh, and the rebind then
                                    // recomputes the remaining time, so the countdown ticks until
                                    // now passes the end time.
                                    getRecyclerView().notifyItemChanged("item_timer")
                                }, 1000L)
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        getRecyclerView()
            .addItem(R.layout.item_vip_price)
            .setTag("item_price")
            .onBind {
                // A local copy is used so the smart cast to non-null holds for the rest of this
                // block.
                val vipConfig = vipConfig
                if (vipConfig != null) {
                    val recyclerView = it.getView<RecyclerView>(R.id.rv_container)!!
                    val pictures = vipConfig.picture ?: emptyList()
                    val adapter = MultiTypeAdapter(pictures)
                    // On each bind, the permanent picture is checked again, so any earlier user
                    // choice is replaced after a rebind.
                    for (picture in pictures) {
                        picture.isChecked = (picture.isPermanent == true)
                    }
                    val pictureSelected = pictures.firstOrNull {
                        it.isChecked
                    }
                    // Selecting up front fills selectedGoodsId, so the buy button works without a
                    // tap. When no picture is permanent, nothing is selected.
                    if (pictureSelected != null) {
                        onPictureSelected(
                            this, pictures, adapter, pictureSelected
                        )
                    }
                    // Taps on a price item go through the same single-choice path as the initial
                    // selection.
                    adapter.register(VipConfigResult.Picture::class.java, DonatePriceItemBinder { item, _ ->
                        onPictureSelected(this, pictures, adapter, item)
                    })
                    recyclerView.adapter = adapter
                }
            }

        // The next four rows share two layouts and differ only in the background drawable set when
        // each is bound.
        getRecyclerView()
            .addItem(R.layout.item_vip_remove_ads_red)
            .onBind {
                it.setImageResource(R.id.iv_container, R.drawable.bg_24r_21ffe2a1)
            }
        getRecyclerView()
            .addItem(R.layout.item_vip_remove_ads)
            .onBind {
                it.setImageResource(R.id.iv_container, R.drawable.bg_24r_21ffe2a1_1)
            }

        getRecyclerView()
            .addItem(R.layout.item_vip_remove_ads_red)
            .onBind {
                it.setImageResource(R.id.iv_container, R.drawable.bg_24r_21f75698)
            }
        getRecyclerView()
            .addItem(R.layout.item_vip_remove_ads)
            .onBind {
                it.setImageResource(R.id.iv_container, R.drawable.bg_24r_21f75698_1)
            }

        // Tapping the agreement row opens it in WebActivity with the same title text.
        getRecyclerView()
            .addItem(R.layout.item_vip_agreement)
            .onBind {
                it.setText(R.id.tv_title_4, "会员服务协议")
            }
            .onItemClick {
                WebActivity.start(
                    this,
                    "http://docs.example/agreement/?key=mooda_member",
                    "会员服务协议"
                )
            }

        // Must come after every addItem, so all rows are registered before the list is set up.
        getRecyclerView().setUp()
    }

    /**
     * The two requests are not ordered; each refreshes only its own tagged row when it finishes.
     */
    override fun initData() {
        getVipConfig()
        getVipWindow()
    }

    /**
     * The two payment rows act as a radio pair: each sets payType and checks its own box while
     * clearing the other.
     */
    override fun initListener() {
        ivBack.click {
            onBackPressed()
        }
        btnBuy.click {
            createOrder(this, selectedGoodsId, payType, 0)
        }
        viewWxPay.click {
            payType = "1"
            checkBoxWx.setChecked(true)
            checkBoxAlipay.setChecked(false)
        }
        viewAliPay.click {
            payType = "2"
            checkBoxWx.setChecked(false)
            checkBoxAlipay.setChecked(true)
        }
    }

    /**
     * The retention dialog is considered when window data is missing or isPeopleNumOpenSpell is
     * not false (true or null), and the user is not VIP or the build is debug.
     */
    override fun onBackPressed() {
        // 返回时弹出限时优惠挽留弹窗
        if (vipWindow.let {
                it == null || it.isPeopleNumOpenSpell != false
            } && (AppConfig.isDebug || !UserSession.isVip(App.instance))) {
            // A non-positive limitDiscountTime skips the dialog and falls through to the normal
            // back action; for example, 0 leaves the screen directly.
            val bOn = AppConfig.limitDiscountTime() > 0L
            if (bOn) {
                logDebug("V.StayUser.Show", "MaiDian")
                MobclickAgent.onEvent(App.instance!!, "V.StayUser.Show")
                Timber.d("V.StayUser.Show")

                // show() runs before the listeners and items are set; they are assigned right
                // after on the same instance.
                LimitDiscountVipDialog(this).apply {
                    show()
                    onCloseClickListener = {
                        finish()
                    }
                    // Buying from the dialog always targets the first permanent picture, whatever
                    // is selected in the list. If config has none, no order is created.
                    onBuyClickListener = {
                        PayDialog(this@DonateActivity) { payType ->
                            val picture = vipConfig?.picture
                                ?.firstOrNull {
                                    it.isPermanent == true
                                }
                            if (picture != null) {
                                createOrder(
                                    this@DonateActivity,
                                    picture.goodsId,
                                    payType,
                                    1
                                )
                            }
                        }.show()
                    }

                    // Fills the dialog's list with other users' data from the window response, or
                    // with an empty list when it is missing.
                    val otherUsers = vipWindow?.otherUserData ?: emptyList()
                    items.clear()
                    items.addAll(otherUsers)
                    adapter.notifyDataSetChanged()
                }

                // Returning here keeps the activity open while the dialog is shown; closing the
                // dialog finishes it.
                return
            }
        }
        // Reached when the retention conditions fail or the discount time is not positive.
        super.onBackPressed()
    }

    /**
     * With isBaseOnWidth true, AutoSize scales the layout so the screen width equals 375 dp.
     */
    override fun getSizeInDp(): Float {
        return 375F
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    /**
     * Public so the static helpers can read the entry value through the activity parameter.
     */
    fun getEnter(): String? {
        return enterStr
    }

    private fun getRecyclerView(): BuildingRecyclerView {
        return brv
    }

    /**
     * The API call runs on the IO dispatcher, and the result is handled back in the launchRequest
     * scope to touch views.
     */
    private fun getVipConfig() {
        launchRequest {
            val result = withContext(Dispatchers.IO) {
                App.mainApi.getVipConfig()
            }
            // On failure the server message is shown, and vipConfig stays null, so the price row
            // stays empty.
            if (result.isFailure) {
                ToastUtils.showShort(result.msg)
            } else {
                // Assumes a successful result carries data, since !! throws if it is null.
                vipConfig = result.data!!
                getRecyclerView().notifyItemChanged("item_price")
            }
        }
    }

    /**
     * Unlike the config request, a failure here is silent, which leaves vipWindow null.
     */
    private fun getVipWindow() {
        launchRequest(false) {
            val result = withContext(Dispatchers.IO) {
                App.mainApi.getVipWindow()
            }
            // A null vipWindow lets the back-press dialog appear for non-VIP users, and the timer
            // row shows only its mask.
            if (result.isFailure) {
                // ignore
            } else {
                vipWindow = result.data!!
                getRecyclerView().notifyItemChanged("item_timer")
            }
        }
    }
}
