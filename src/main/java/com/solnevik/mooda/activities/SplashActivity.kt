/*
 * Runs the launch screen: it hides the status bar, shows a mascot image and, once the privacy
 * dialog has been accepted, starts the analytics and ad SDKs, fetches remote data and shows a
 * configured boot image, an ad, or nothing during a timed wait. Until the
 * "can_show_privacy_dialog" preference is false, both initView and loadRemoteData stop early;
 * accepting the dialog runs that setup and starts a 2 s timer. Apart from the VIP badge, which
 * opens MainActivity itself, the screen changes in navigateNext, called from
 * SplashCountDownTimer.onFinish or the ad load callback. The countDownTimer field is shared: the
 * VIP badge and onDestroy cancel it so it cannot navigate afterwards.
 */
package com.solnevik.mooda.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.config.AppConfig
import app.coroutine.errors.BackgroundSyncManager
import app.coroutine.errors.ParamsInterceptor
import app.handler.SplashAdListener
import app.ads.SplashAdCallback
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.NetworkUtils
import com.bun.miitmdid.core.JLibrary
import com.bun.miitmdid.core.MdidSdkHelper
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.req.BootAppBody
import com.solnevik.mooda.beans.req.ReceiveStartUpBody
import com.solnevik.mooda.dialogs.PrivacyDialog
import com.solnevik.mooda.net.RemoteRepo
import com.solnevik.mooda.utils.*
import com.solnevik.mooda.ext.load
import com.solnevik.mooda.ext.loadUrl
import me.simple.ktx.singleClick
import me.simple.ktx.visible
import kotlinx.coroutines.GlobalScope
import java.util.Date
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import me.simple.ktx.logDebug
import timber.log.Timber
import app.ads.DATE_FORMAT
import app.ads.parseWithDefaultFormats
import app.ads.todayCalendar

class SplashActivity : BaseActivity() {

    /**
     * Holds the timer started last, by startCountDown or the privacy-agree listener, so onDestroy
     * and the VIP badge can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Kept so onDestroy can dismiss the dialog, and so initView does not open a second one while
     * this one is showing.
     */
    private var privacyDialog: PrivacyDialog? = null

    /**
     * Set when the VIP badge is tapped; navigateNext then only finishes, because MainActivity has
     * already been started with the VIP extra.
     */
    private val vipClicked = AtomicBoolean(false)

    /**************************************************************************************
     * override
     **************************************************************************************/

    override val layoutId: Int
        get() = R.layout.act_design_splash

    /**
     * loadRemoteData returns at once until privacy is accepted, so on first launch this call does
     * nothing and the agree listener calls it again.
     */
    override fun initData() {
        loadRemoteData()
    }

    override fun initView() {

        BarUtils.setStatusBarVisibility(window, false)

        val ivGif = findViewById<ImageView>(R.id.ivGif)
        ivGif.load(R.drawable.img_mascot_02)

        // Relies on user and openId being non-null whenever isLoggedIn is true; either `!!` throws
        // otherwise.
        if (App.instance.isLoggedIn) {
            val userId = App.instance.user!!.openId!!
            LocalRepo.saveOpenAction(userId)
            RemoteRepo.reportOpenAction()
        }

        // The run block lets each branch leave with return@run while the launch statistics after
        // it still run.
        run {
            // 显示隐私设置 dialog
            var canShowPrivacyDialog = AppConfig.spConfig.getBoolean("can_show_privacy_dialog", true)
            // The default is true, so a fresh install always takes this branch and waits on the
            // dialog without starting any timer.
            if (canShowPrivacyDialog) {
                if (privacyDialog?.isShowing == true) return@run
                val splashRootView = findViewById<LinearLayout>(R.id.splashRootView)
                // Posting defers showing the dialog until after this initView pass has finished.
                splashRootView.post {
                    showPrivacyDialog()
                }
                return@run
            }
            App.instance.initUmeng()
            App.instance.initTalkingData()
            App.instance.initTtAds()
            // Exceptions from this SDK init are caught and ignored, so a failure does not stop the
            // splash flow.
            try {
                JLibrary.InitEntry(App.instance)
            } catch (e: Exception) {

            }
            // The IMEI is read only if READ_PHONE_STATE is already granted; this screen never asks
            // for it, and any exception leaves the IMEI unset.
            try {
                if (ContextCompat.checkSelfPermission(
                                this@SplashActivity, Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    val imei = PhoneUtils.getIMEI()
                    ParamsInterceptor.commonParams["IMEI"] = imei
                    AppConfig.spConfig.put("IMEI", imei)
                }
            } catch (e: Exception) {

            }

            // 展示 配置获取的启动图
            val config = AppConfig.getSysConfig()
            if (config != null) {
                // The boot image is considered only when the image and both time bounds are
                // non-empty; otherwise control falls through to the ad decision.
                if (!config.bootImg.isNullOrEmpty() &&
                        !config.bootImgStartTime.isNullOrEmpty() &&
                        !config.bootImgEndTime.isNullOrEmpty()
                ) {
                    val now = todayCalendar()
                    val startTime = parseWithDefaultFormats(config.bootImgStartTime!!)
                    val endTime = parseWithDefaultFormats(config.bootImgEndTime!!)
                    // The window includes both ends: if now equals endTime to the millisecond the
                    // image still shows, and one millisecond later the code falls through to the
                    // ad decision.
                    if (now.timeInMillis >= startTime.timeInMillis &&
                            now.timeInMillis <= endTime.timeInMillis) {
                        // 显示 自定义启动图
                        val adWrapper = findViewById<FrameLayout>(R.id.adWrapper)
                        // The load is posted so it runs after this initView pass; the image then
                        // stays for the default 4 s countdown.
                        adWrapper.post {
                            adWrapper.loadUrl(
                                    config.bootImg!!, adWrapper
                            )
                        }
                        startCountDown()
                        return@run
                    }
                }
            }

            // 是否显示 启动广告：今天已看过激励视频则不显示
            val showAd = if (App.instance.isLoggedOut || App.instance.user!!.isUsefulVip()) {
                // Logged-out users and users for whom isUsefulVip is true never get the launch ad.
                false
            } else {
                val watchAdVideoDate = AppConfig.spConfig.getString("watch_ad_video_date")
                // "Today" means the stored string equals the current date formatted with
                // DATE_FORMAT.
                val watchedAdToday = !watchAdVideoDate.isNullOrEmpty() &&
                        watchAdVideoDate == DATE_FORMAT.format(Date())
                // Example: if watch_ad_video_date holds today's date in DATE_FORMAT the ad is
                // skipped; otherwise it shows only when SHOW_AD is true, which counts as false
                // when never written.
                !watchedAdToday && AppConfig.spConfig.getBoolean("SHOW_AD", false)
            }
            // No timer is started in the ad branch; leaving the screen then depends on the ad
            // callbacks in initAdView.
            if (showAd) {
                val adWrapper = findViewById<FrameLayout>(R.id.adWrapper)
                adWrapper.post {
                    initAdView()
                }
                logDebug("qidongAD.IM", "MaiDian")
                TCAgent.onEvent(App.instance, "qidongAD.IM")
                MobclickAgent.onEvent(App.instance, "qidongAD.IM")
                Timber.d("qidongAD.IM")
            } else {
                startCountDown()
            }
        }


        //启动的时候统计用户信息
        if (!App.instance.isLoggedOut) {
            // Runs on every launch by a logged-in user, also while the privacy dialog is still
            // open, since it sits outside the run block.
            val map: HashMap<String, String> = hashMapOf()
            val userId = App.instance.user?.openId.toString()
            map["userid"] = userId
            map["deviceid"] = AppConfig.getDeviceId()
            map["imei"] = AppConfig.imei
            logDebug("MGGRC.Customize_Lanch --- $map", "MaiDian")
            Timber.d("MGGRC.Customize_Lanch --- $map")
            MobclickAgent.onEvent(App.instance, "MGGRC.Customize_Lanch", map)

        }
    }

    override fun initListener() {

    }

    override fun onDestroy() {
        super.onDestroy()
        privacyDialog?.let {
            it.dismiss()
            privacyDialog = null
        }
        // Cancelling here stops a pending SplashCountDownTimer from calling navigateNext on a
        // destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /** 加载一些接口 */
    private fun loadRemoteData() {
        // Same preference and default as in initView, so no requests are sent before privacy
        // consent.
        if (AppConfig.spConfig.getBoolean("can_show_privacy_dialog", true)) {
            return
        }

        // 获取广告状态
        RemoteRepo.getAdConfig()
        // 获取日记 网络表情素材
        if (NetworkUtils.isConnected()) {
            // Each material request checks connectivity again just before it is sent.
            RemoteRepo.getDiaryFaceMaterial()
        }
        // 获取日记 网络贴纸素材
        if (NetworkUtils.isConnected()) {
            RemoteRepo.getDiaryStickerMaterial()
        }
        // 获取日记 网络背景图素材
        if (NetworkUtils.isConnected()) {
            RemoteRepo.getDiaryWallpaperMaterial()
        }
        // 获取日记 网络字体素材
        if (NetworkUtils.isConnected()) {
            RemoteRepo.getDiaryFontMaterial()
        }
        // 获取便签 网络贴纸素材
        if (NetworkUtils.isConnected()) {
            RemoteRepo.getNoteStickerMaterial()
        }

        // 获取 OAID
        try {
            // The OAID is stored only when the callback reports support; an exception during SDK
            // init is caught and ignored.
            MdidSdkHelper.InitSdk(this, true) { isSupport, idSupplier ->
                if (!isSupport) return@InitSdk
                val oaid: String = idSupplier.oaid
                AppConfig.spConfig.put("oaid_value", oaid)
            }
        } catch (e: Exception) {

        }

        // Boot 拉取日历数据
        if (NetworkUtils.isConnected()) {
            // Calendar data is requested only when none is cached yet.
            if (AppConfig.calendarData == null) {
                RemoteRepo.getCalendarData()
            }
        }

        BackgroundSyncManager.syncAll()

        if (NetworkUtils.isConnected()) {
            RemoteRepo.syncBubbles()
        }

        // Launched in GlobalScope, so this request is not tied to this activity's lifetime.
        GlobalScope.launchSafely {
            App.mainApi.receiveStartUp(ReceiveStartUpBody())
        }

        // 获取系统配置信息
        RemoteRepo.getSysConfig()
        // 提交启动App信息
        if (!App.instance.isLoggedOut) {
            // user and openId must be non-null for a logged-in user; `!!` throws otherwise.
            val baseParams = App.instance.user!!.openId!!
            val bootInfo = BootAppBody(
                    openId = baseParams
            )

            RemoteRepo.postBootApp(bootInfo)
        }
    }

    /**************************************************************************************
     * privacy
     **************************************************************************************/

    private fun showPrivacyDialog() {
        val dialog = PrivacyDialog(this)
        privacyDialog = dialog
        dialog.show()
        // Agreeing saves the flag as false so later launches skip the dialog, then runs the SDK
        // setup and remote loading that initView and initData skipped, and starts a shorter 2 s
        // timer.
        dialog.setOnAgreeClickListener {
            AppConfig.spConfig.put("can_show_privacy_dialog", false, true)
            App.instance.initUmeng()
            App.instance.initTalkingData()
            App.instance.initTtAds()
            App.instance.initJLibrary()
            loadRemoteData()
            countDownTimer = SplashCountDownTimer(this, 2000).start()
        }
    }

    /**************************************************************************************
     * helper
     **************************************************************************************/

    private fun startCountDown(time: Long = 4000) {
        // The default of 4000 ms applies to the boot-image and no-ad paths.
        countDownTimer = SplashCountDownTimer(this, time).start()
    }


    /**
     * Called only from the ad-loaded callback in initAdView, after the ad view has been attached.
     */
    private fun showBuyVipBtn() {
        val ivVipFlag = findViewById<ImageView>(R.id.ivVipFlag)
        ivVipFlag.visible()
        ivVipFlag.singleClick {
            logDebug("Openscreen.Vip", "MaiDian")
            TCAgent.onEvent(App.instance, "Openscreen.Vip")
            MobclickAgent.onEvent(App.instance, "Openscreen.Vip")
            Timber.d("Openscreen.Vip")
            // The timer is cancelled first so it cannot also open MainActivity after the VIP page
            // is launched.
            countDownTimer?.cancel()
            vipClicked.set(true)
            // 注：打开 会员购买页面
            Intent(this@SplashActivity, MainActivity::class.java).run {
                putExtra("extra_go_vip", true)
                this@SplashActivity.startActivity(this)
            }
        }
    }

    /**
     * Public so SplashCountDownTimer can call it; each branch finishes this activity.
     */
    fun navigateNext() {
        if (App.instance.isLoggedOut) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            // After a VIP tap MainActivity is already open, so starting it again here would open a
            // second copy.
            if (vipClicked.get()) {
                finish()
            } else {

                MainActivity.startActivity(this)
                finish()
            }
        }
    }

    /**
     * Runs from a task posted on adWrapper; if the wrapper still reports zero width or height,
     * 1080 or 1920 is used for that side.
     */
    private fun initAdView() {
        val adWrapper = findViewById<FrameLayout>(R.id.adWrapper)
        var width = adWrapper.width
        var height = adWrapper.height
        if (width == 0) width = 1080
        if (height == 0) height = 1920
        logDebug("Openscreen.Req", "MaiDian")
        TCAgent.onEvent(App.instance, "Openscreen.Req")
        MobclickAgent.onEvent(App.instance, "Openscreen.Req")
        Timber.d("Openscreen.Req")
        val adNative = TTAdSdk.getAdManager().createAdNative(this)
        adNative.loadSplashAd(AdSlot.Builder()
                .setCodeId("887328535")
                .setImageAcceptedSize(width, height)
                .build(), SplashAdCallback({
            // The first callback logs Openscreen.Load with "2" and leaves the splash screen at
            // once.
            logDebug("Openscreen.Load ---- 2", "MaiDian")
            TCAgent.onEvent(App.instance, "Openscreen.Load", "2")
            MobclickAgent.onEvent(App.instance, "Openscreen.Load", "2")
            Timber.d("Openscreen.Load ---- 2")
            navigateNext()
        }, {

            // The second callback gets the loaded ad; if the activity is already finishing it is
            // dropped, otherwise its view replaces the wrapper's contents, the VIP badge appears
            // and interaction events go to SplashAdListener.
            logDebug("Openscreen.Load ---- 1", "MaiDian")
            TCAgent.onEvent(App.instance, "Openscreen.Load", "1")
            MobclickAgent.onEvent(App.instance, "Openscreen.Load", "1")
            Timber.d("Openscreen.Load ---- 1")
            // 注: 此处进行首次 是否处于页面检查
            if (isFinishing) return@SplashAdCallback
            val splashView: View = it.splashView
            adWrapper.removeAllViews()
            adWrapper.addView(splashView)
            showBuyVipBtn()
            it.setSplashInteractionListener(SplashAdListener(this))
        }), 4)
    }

    /**************************************************************************************
     * companion
     **************************************************************************************/

    companion object {

        /**
         * Keeps a strong reference to the activity until it finishes or is cancelled; it ticks
         * every 1000 ms, but only onFinish acts.
         */
        class SplashCountDownTimer(
                private val splashActivity: SplashActivity,
                millisInFuture: Long,
        ) :
                CountDownTimer(millisInFuture, 1000) {
            override fun onFinish() {
                splashActivity.navigateNext()
            }

            /**
             * Ticks are ignored; no remaining time is shown.
             */
            override fun onTick(millisUntilFinished: Long) {

            }

        }
    }

}
