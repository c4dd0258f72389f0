/*
 * Runs the settings screen: a header with the signed-in user's avatar, level, badge, nickname and
 * VIP state, above a RecyclerView of setting rows kept in settingItems. initView registers binders
 * on settingAdapter and picks one per SettingItemBean from its type code. initData fills the list,
 * notifies the adapter and, for a logged-in user, loads more rows through getService. Row taps
 * arrive in onSettingItemClick, which switches on the same type codes that initData assigns, while
 * switch rows go through the delegate lambdas. EventBus registration in onPrepare and
 * unregistration in onDestroy bracket the subscription that redraws the header, and most taps are
 * reported through the companion's reportEvent overloads.
 */
package com.solnevik.mooda.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.solnevik.mooda.utils.MarketUtils
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import me.simple.ktx.singleClick
import me.simple.ktx.gone
import me.simple.ktx.visible
import me.simple.ktx.toast
import app.ui.binder.CustomServiceBinder
import app.ui.binder.SettingBubbleItemBinder
import app.ui.binder.SettingCheckBoxItemBinder
import app.ui.binder.SettingItemBinder
import app.ui.binder.SettingPwdBinder
import app.config.AppConfig
import com.solnevik.mooda.dialogs.WeekFirstDayDialog
import app.handler.SettingErrorHandler

import com.blankj.utilcode.util.ToastUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.CustomServiceBean
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.beans.event.UpdateUserUIEvent
import com.solnevik.mooda.dialogs.ServiceDialog
import com.solnevik.mooda.dialogs.SyncSuccessDialog
import com.solnevik.mooda.widget.AvatarView
import com.solnevik.mooda.widget.HanTextView
import com.solnevik.mooda.widget.rv.BadgeView
import com.solnevik.mooda.widget.textview.LevelTextView

import me.simple.ktx.logDebug

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * 设置中心
 */
class SettingActivity : BaseActivity() {

    private fun onBackClick(activity: SettingActivity, v: View) {
        activity.finish()
    }

    /**
     * Opens the profile editor and reports the event; the avatar and nickname taps open the same
     * screen but report nothing.
     */
    private fun onEditProfileClick(activity: SettingActivity, v: View) {
        EditProfileActivity.start(activity)
        reportEvent("Data.modify.C")
    }

    /**
     * Forwards a tap on the VIP tip banner to the open-VIP button, so both end up in onVipClick.
     */
    private fun onVipTipClick(activity: SettingActivity, v: View) {
        activity.findViewById<HanTextView>(R.id.btnOpenVip).performClick()
    }

    /**
     * Handles taps on rows drawn by SettingItemBinder. Rows of type 1, 9 and 14 are drawn by other
     * binders and never arrive here, and a type with no branch does nothing. Each branch matches a
     * code assigned in initData.
     */
    private val onSettingItemClick: (activity: SettingActivity, t: SettingItemBean) -> Unit = { activity, t ->
        when (t.type) {
            5 -> {
                val userProtocolUrl = "http://agreement.example/agreement/?key=mooda"
                val h = activity.getString(R.string.str_privacy_link)
                WebActivity.start(
                        activity,
                        userProtocolUrl,
                        h
                )
                reportEvent("conceal.C")
            }
            // For the week-start row, initData always sets settingValue to one of two day labels,
            // so the non-null assertion holds for that row; the dialog starts from the current
            // label.
            11 -> {
                val weekFirstDayDialog = WeekFirstDayDialog(t.settingValue!!, activity)
                weekFirstDayDialog.show()
                // On confirm, the chosen label is written into the row bean and the whole list is
                // rebound so the row shows it.
                val onSure: (String) -> Unit = {
                    t.settingValue = it
                    activity.settingAdapter.notifyDataSetChanged()
                }

                weekFirstDayDialog.setOnSureClickListener(onSure)
                reportEvent("")
            }
            // The feedback page URL is built by AppConfig from this activity; both a click and an
            // impression event are reported.
            4 -> {
                val feedbackUrl = AppConfig.buildFeedbackUrl(activity)
                WebActivity.start(
                        activity,
                        feedbackUrl,
                        "用户反馈"
                )
                reportEvent("feedback.C", "feedback.IM")
            }
            3 -> {
                // 跳转应用市场，失败时依次尝试已安装的市场和默认方式
                val market = MarketUtils
                val packageName = activity.packageName
                val manufacturer = Build.MANUFACTURER
                // Looks up a market package for the raw Build.MANUFACTURER string; a manufacturer
                // missing from the map gives null here, which is passed on to marketIntent as is.
                val marketPackage = MarketUtils.marketPackages[manufacturer]
                // One manufacturer gets a VIEW intent to its own store's web page carrying this
                // app's package name, and every other manufacturer uses MarketUtils.marketIntent.
                // The match is an exact, case-sensitive string comparison.
                val intent = when (manufacturer) {
                    "samsung" -> {
                        val url = String.format(
                                "http://apps.samsung.com/appquery/appDetail.as?appId=%s",
                                packageName
                        )
                        val samsungIntent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        samsungIntent.addFlags(268435456)
                        samsungIntent
                    }
                    else -> market.marketIntent(packageName, marketPackage)
                }
                // A non-null result from start is treated as a failure and starts the fallback:
                // find installed apps that declare the app-market category and try the first one
                // found.
                if (market.start(activity, intent) != null) {
                    val marketPackages = ArrayList<String>()
                    val marketIntent = Intent()
                    marketIntent.action = "android.intent.action.MAIN"
                    marketIntent.addCategory("android.intent.category.APP_MARKET")
                    val infos = activity.packageManager.queryIntentActivities(marketIntent, 65536)
                    if (!infos.isNullOrEmpty()) {
                        for (info in infos) {
                            marketPackages.add(info.activityInfo.packageName)
                        }
                    }
                    // With no market installed, error is set to an exception object without
                    // throwing it, so the last attempt below still runs. Example: the first
                    // attempt fails, the query returns an empty list, error is non-null, and
                    // marketIntent is called with a null package as the final try. If the first
                    // listed market opens, nothing further is tried.
                    val error = if (marketPackages.isEmpty()) {
                        NullPointerException("Market List Is Empty")
                    } else {
                        market.start(activity, market.marketIntent(packageName, marketPackages.first()))
                    }
                    // The last attempt uses marketIntent with no market package; its result is not
                    // checked, and the rating event below is reported whether or not any store
                    // opened.
                    if (error != null) {
                        market.start(activity, market.marketIntent(packageName, null))
                    }
                }
                // 好评事件埋点
                reportEvent("Data.comment.C")
            }
            // Starts AboutActivity directly, then reports both a click and an impression event.
            8 -> {
                activity.startActivity(Intent(activity, AboutActivity::class.java))
                // 关于我们事件埋点
                reportEvent("aboutUs.C")
                reportEvent("aboutUs.IM")
            }
            // Opens a fixed help page and reports no event.
            16 -> {
                WebActivity.start(
                        activity,
                        "https://help.example/billowing_v3/#/question",
                        "常见问题"
                )
            }
            15 -> {
                // 同步至云端 事件埋点
                reportEvent("Data.save.C")
                // A logged-out user only sees a toast; the upload event above has already been
                // reported.
                if (App.get().isLoggedOut) {
                    ToastUtils.showShort("请登录")
                } else {
                    // isLoggedOut was false just above, so a user is expected here. The sync runs
                    // through the activity's launch, with SettingErrorHandler given its failures.
                    val user = App.get().user!!
                    activity.launch(SettingErrorHandler(CoroutineExceptionHandler, activity)) {
                        activity.runSyncAll(user)
                    }
                }
            }
            17 -> {
                reportEvent("Data.promotion.C")

                // initData only adds the invite row when bindPullUrl is non-empty; the URL is read
                // again from the config at tap time.
                val url = AppConfig.getSysConfig()?.bindPullUrl
                WebActivity.start(activity, url, "萌星计划")
            }
        }
    }

    /**
     * For the header VIP button, a VIP user gets a web page with an empty title, and anyone else,
     * including a logged-out user, is sent to the VIP purchase page. Checking isLoggedOut first
     * keeps user!! below from running when there is no user.
     */
    private val onVipClick: (SettingActivity, View) -> Unit = { act, v ->

        val isVip = if (App.get().isLoggedOut) {
            false
        } else {
            App.get().user!!.isUsefulVip()
        }

        if (isVip) {
            WebActivity.start(
                    act,
                    "https://mobile.example:12443/mao-activity/#/reward",
                    ""
            )
        } else {
            VipActivity.openVipWebPage(act)
            reportEvent("VIPpage.C", "VIPpage.IM")
        }
    }

    /**
     * Passes a tapped customer-service row to showServiceDialog.
     */
    private val onServiceViewClick: (SettingActivity, CustomServiceBean) -> Unit = { act, b ->
        act.showServiceDialog(b)
    }

    /**
     * This is the backing list of settingAdapter and holds SettingItemBean and CustomServiceBean
     * rows. Code that changes it must then call a notify method on the adapter, as initData does
     * after adding rows and getService does after fetchSettings.
     */
    internal val settingItems = mutableListOf<Any>()
    val settingAdapter = MultiTypeAdapter(settingItems)
    /**
     * Created on first use and then reused, so showSyncSuccessDialog checks isShowing on a single
     * instance.
     */
    val syncSuccessDialog by lazy { SyncSuccessDialog(this) }

    /**
     * For the password switch, true opens PasswordActivity in open mode and false in close mode;
     * both report back to onPasswordResult, and the event is reported either way.
     */
    private val togglePwdDelegate = { v: Boolean ->
        if (v) {
            PasswordActivity.startForResult(
                    this,
                    "type_open_pwd",
                    this::onPasswordResult
            )
        } else {
            PasswordActivity.startForResult(
                    this,
                    " type_close_pwd",
                    this::onPasswordResult
            )
        }
        reportEvent("cipher.set.C")
    }

    /**
     * Editing the password starts PasswordActivity without a result callback, so the row is not
     * rebound on return.
     */
    private val editPwdDelegate: () -> Unit = {
        PasswordActivity.start(this, " type_edit_pwd")
        reportEvent("Data.cipher.C")
    }

    /**
     * For the home-bubble switch, the state is saved through checkedMainBubbles, then reported
     * with label "1" for on and "2" for off.
     */
    private val setMainBubblesDelegate: (SettingItemBean, Boolean) -> Unit = { bean, isChecked ->
        checkedMainBubbles(bean, isChecked)
        if (isChecked) {
            reportEvent("Data.egg.C", "1")
        } else {
            reportEvent("Data.egg.C", "2")
        }
    }

    /**
     * setSoundEffect ignores any bean whose type is not 14.
     */
    private val setSoundEffectDelegate: (SettingItemBean, Boolean) -> Unit = { bean, isChecked ->
        setSoundEffect(bean, isChecked)
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so onUpdateUserUIEvent only fires
     * between the two.
     */
    override fun onPrepare(savedInstanceState: Bundle?) {
        com.jaeger.library.StatusBarUtil.setLightMode(this@SettingActivity)
        EventBus.getDefault().register(this@SettingActivity)
    }

    override val layoutId: Int get() = 2131492918

    /**
     * Builds the rows in display order: cloud sync (15), password (1), rate us (3), privacy (5),
     * home bubbles (9), week start (11), sound (14), FAQ (16), about (8), feedback (4) and, when
     * configured, invite (17). This order fixes the adapter position that onPasswordResult relies
     * on.
     */
    override fun initData() {

        settingItems.apply {
            add(
                    SettingItemBean(
                            type = 15,
                            imageResId = 2131231156,
                            titleString = "同步日记、日程到云端",
                            showArrow = true
                    )
            )
            add(
                    (SettingItemBean(1))
            )


            add(
                    SettingItemBean(
                            type = 3,
                            imageResId = 2131230996,
                            titleString = getString(R.string.str_setting_inspire_us),
                            showArrow = true
                    )
            )
            add(
                    SettingItemBean(
                            type = 5,
                            imageResId = 2131231121,
                            titleString = getString(R.string.str_privacy_link),
                            showArrow = true
                    )
            )
            add(
                    (SettingItemBean(9))
            )


            add(
                    SettingItemBean(
                            type = 11,
                            imageResId = 2131231252,
                            titleString = getString(R.string.str_week_first_day),
                            showArrow = true,
                            settingValue = if (AppConfig.isWeekFirstDayMonday) "周一" else "周日"
                    )
            )

            // The sound switch state is stored under "buttonSoundSwitch", which setSoundEffect
            // writes; with no stored value the switch shows on.
            val shouldShowSwitchOpen =
                    AppConfig.noClearConfig.getBoolean("buttonSoundSwitch", true)
            add(
                    SettingItemBean(
                            type = 14,
                            imageResId = 2131231150,
                            titleString = "毛滚滚动感音效",
                            showArrow = false,
                            isChecked = shouldShowSwitchOpen
                    )
            )

            add(
                    SettingItemBean(
                            type = 16,
                            imageResId = 2131231156,
                            titleString = "常见问题",
                            showArrow = true
                    )
            )

            add(
                    SettingItemBean(
                            type = 8,
                            imageResId = 2131231148,
                            titleString = getString(R.string.str_about_us),
                            showArrow = true
                    )
            )

            add(
                    SettingItemBean(
                            type = 4,
                            imageResId = 2131231151,
                            titleString = getString(R.string.str_setting_feedback),
                            showArrow = true
                    )
            )

            // The invite row appears only when the system config exists and its bindPullUrl is
            // neither null nor empty.
            val sysConfig = AppConfig.getSysConfig()
            if (!sysConfig?.bindPullUrl.isNullOrEmpty()) {
                add(
                        SettingItemBean(
                                type = 17,
                                imageResId = 2131231153,
                                titleString = "邀请好友得大奖",
                                showArrow = true
                        )
                )
            }
        }
        settingAdapter.notifyDataSetChanged()

        // Logged-out users get a toast and no service rows; logged-in users load them through
        // getService.
        if (!App.get().isLoggedIn) {
            toast(2131755215)
        } else {
            lifecycleScope.launch { getService() }
        }
        updateUserInfo()
    }

    override fun initView() {
        (findViewById<RecyclerView>(R.id.rv_setting).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
                false //item的刷新会出现闪烁问题
        // Maps SettingItemBean to binders chosen by type in the linker below. Any type not listed
        // there, including every row handled by onSettingItemClick, uses SettingItemBinder.
        settingAdapter.register(SettingItemBean::class)
                .to(
                        SettingPwdBinder(editPwdDelegate, togglePwdDelegate),
                        SettingItemBinder { onSettingItemClick(this@SettingActivity, it) },
                        SettingBubbleItemBinder(setMainBubblesDelegate),
                        SettingCheckBoxItemBinder(setSoundEffectDelegate)
                )
                .withKotlinClassLinker { _, item ->
                    when (item.type) {
                        14 -> SettingCheckBoxItemBinder::class // 音效
                        9 -> SettingBubbleItemBinder::class // 主页气泡
                        1 -> SettingPwdBinder::class // 密码
                        else -> SettingItemBinder::class
                    }
                }
        // CustomServiceBean rows get their own binder, and their taps go to showServiceDialog.
        settingAdapter.register(CustomServiceBean::class, CustomServiceBinder {
            onServiceViewClick(this@SettingActivity, it)
        })
        findViewById<RecyclerView>(R.id.rv_setting).layoutManager = LinearLayoutManager(this@SettingActivity)
        findViewById<RecyclerView>(R.id.rv_setting).adapter = settingAdapter
        reportEvent("bubble.IM")
        // Shows the user id; with no user, the string template prints "uid: null".
        findViewById<TextView>(R.id.tv_uid).text = "uid: ${App.get().user?.id}"
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackClick(
                    this@SettingActivity,
                    it
            )
        }
        // 会员 开通 事件埋点
        findViewById<HanTextView>(R.id.btnOpenVip).singleClick {
            onVipClick(
                    this@SettingActivity,
                    it
            )
        }

        findViewById<ConstraintLayout>(R.id.vipTip).setOnClickListener {
            onVipTipClick(
                    this@SettingActivity,
                    it
            )
        }
        findViewById<AvatarView>(R.id.avatarView).singleClick {
            EditProfileActivity.start(this@SettingActivity)
        }
        findViewById<HanTextView>(R.id.tvNickName).singleClick {
            EditProfileActivity.start(this@SettingActivity)
        }
        findViewById<ImageView>(R.id.ivEditProfile).setOnClickListener {
            onEditProfileClick(
                    this@SettingActivity,
                    it
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called on the main thread for each UpdateUserUIEvent posted while registered, and redraws
     * the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserUIEvent(e: UpdateUserUIEvent) {
        updateUserInfo()
    }

    /**
     * Fills the header from App's current user. When logged out it returns before touching any
     * view, so the header keeps whatever it last showed.
     */
    fun updateUserInfo() {
        if (App.get().isLoggedOut) return
        val user = App.get().user!!
        findViewById<AvatarView>(R.id.avatarView).setUser(user)
        findViewById<LevelTextView>(R.id.levelView).setUser(user)
        findViewById<BadgeView>(R.id.badgeView).setUser(user)
        findViewById<HanTextView>(R.id.tvNickName).text = user.nickName

        // The VIP branch shows the expiry group and the reward texts, and the other branch hides
        // the group and shows the upgrade texts, so each call sets the VIP texts for the current
        // state.
        if (user.isUsefulVip()) {
            findViewById<LinearLayout>(R.id.groupVipOverTime).visible()
            findViewById<HanTextView>(R.id.tvIsNotVip).gone()
            findViewById<HanTextView>(R.id.tvVipTip).text = "送一杯下午茶续命"
            findViewById<HanTextView>(R.id.btnOpenVip).text = "前往打赏"
            findViewById<ImageView>(R.id.ivVipOverTime).visible()

            try {
                val vipExpirationTime1 = user.vipExpirationTime
                if (!vipExpirationTime1.isNullOrEmpty()) {
                    // Keeps the text before the first space of the expiry string, so "A B" shows
                    // "A". When there is no expiry but isFreeVip is set, the icon is hidden and a
                    // free-trial line is shown; otherwise the expiry text is left unchanged. Any
                    // failure here is printed, and the header views already set stay as they are.
                    findViewById<HanTextView>(R.id.tvVipOverTime).text = user.vipExpirationTime!!.split(" ")[0]
                } else if (user.isFreeVip) {
                    findViewById<ImageView>(R.id.ivVipOverTime).gone()
                    findViewById<HanTextView>(R.id.tvVipOverTime).text = "VIP会员功能限时免费体验中"
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            findViewById<LinearLayout>(R.id.groupVipOverTime).gone()
            findViewById<HanTextView>(R.id.tvIsNotVip).visible()
            findViewById<HanTextView>(R.id.tvVipTip).text = "开通VIP解锁更多精彩"
            findViewById<HanTextView>(R.id.btnOpenVip).text = "立即开通"
        }
    }

    // 密码页返回后刷新第一项
    private fun onPasswordResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 111 is handled. It rebinds position 1, which initData fills with the
        // type-1 password row, so that row reflects the new password state.
        if (requestCode == 111) {
            settingAdapter.notifyItemChanged(1)
        }
    }

    /**
     * Acts only on type-14 beans: the choice is stored, copied into the bean so a rebind shows it,
     * and reported as "1" or "0".
     */
    fun setSoundEffect(bean: SettingItemBean, isChecked: Boolean) {
        if (bean.type == 14) {
            AppConfig.noClearConfig.put("buttonSoundSwitch", isChecked)
            bean.isChecked = isChecked
            val label = if (isChecked) "1" else "0"
            reportEvent("Data.sound.C", label)
        }
    }

    /**
     * The bean is set before the request, so the switch shows the new value at once.
     */
    fun checkedMainBubbles(bean: SettingItemBean, isChecked: Boolean) {
        lifecycleScope.launch {
            bean.isChecked = isChecked
            // The row is redrawn when the server answers: with the new value, or the old one on
            // failure.
            updateMainBubbles(isChecked, bean)
        }
    }

    fun syncAllDiary() {
        // The success dialog appears when runSyncAllDiary's sync succeeds.
        launch {
            runSyncAllDiary()
        }
    }

    fun syncAllNote() {
        launch {
            runSyncAllNote()
        }
    }

    /**
     * Prevents a second show on the lazily created dialog if it is already visible.
     */
    fun showSyncSuccessDialog() {
        if (!syncSuccessDialog.isShowing) {
            syncSuccessDialog.show()
        }
    }

    fun getService() {
        // The empty handler swallows any failure from fetchSettings; in that case
        // notifyDataSetChanged is skipped and the list stays as initData built it. Using
        // lifecycleScope ties the work to this activity's lifecycle.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            fetchSettings()
            settingAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Web-type services open their H5Url in whatever app handles a VIEW intent, and a launch
     * failure is printed; other services open ServiceDialog. The impression event is reported in
     * every case, even when IsH5 is set, H5Url is null and nothing opens.
     */
    fun showServiceDialog(bean: CustomServiceBean) {
        if (bean.IsH5) {
            val h5Url = bean.H5Url
            if (h5Url != null) {
                try {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(h5Url)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            val dialog: Dialog = ServiceDialog(this, bean, onServiceClick, onFeedbackClick)
            dialog.show()
            // Each dismissal reports the close event through onServiceDialogDismiss.
            dialog.setOnDismissListener { onServiceDialogDismiss(it) }
        }
        reportEvent("maoqiu.Customer.IM")
    }


    companion object {

        private fun onServiceDialogDismiss(dialog: DialogInterface) {
            reportEvent("maoqiu.Customer.C[2]")
        }

        /**
         * The service action only closes the dialog.
         */
        private val onServiceClick: (CustomServiceBean, Dialog) -> Unit = { _, dialog ->
            dialog.dismiss()
        }

        // 问题反馈
        private val onFeedbackClick: (CustomServiceBean, Dialog) -> Unit = { _, dialog ->
            val feedBackUrl = AppConfig.getSysConfig()?.feedBackUrl.toString()
            WebActivity.start(
                    dialog.context,
                    feedBackUrl,
                    "问题反馈"
            )
        }

        // 埋点：日志、TalkingData、友盟
        private fun reportEvent(event: String) {
            // Each event goes to the debug log, TCAgent, MobclickAgent and Timber, in that order.
            logDebug(event, "MaiDian")
            TCAgent.onEvent(App.get(), event)
            MobclickAgent.onEvent(App.get(), event)
            Timber.d(event)
        }

        /**
         * In this label variant, both analytics calls receive the event and label separately,
         * while the log lines join them as "event ---- label".
         */
        private fun reportEvent(event: String, label: String) {
            val message = "$event ---- $label"
            logDebug(message, "MaiDian")
            TCAgent.onEvent(App.get(), event, label)
            MobclickAgent.onEvent(App.get(), event, label)
            Timber.d(message)
        }
    }


}
