/*
 * Wraps the ad SDK for two flows: a rewarded video that grants membership time, and a splash ad.
 * showWatchAdDialog either sends the user to the VIP screen when ads are off, or opens a dialog
 * whose button loads and plays a rewarded video through loadVideoAd. Results reach callers only
 * through the lambdas passed in, and nothing is kept between calls.
 */
package com.solnevik.mooda.utils

import android.app.Activity
import androidx.annotation.StringRes
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.VipActivity
import com.solnevik.mooda.base.BaseActivity
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.dialogs.WatchAdVideoDialog

object AdUtils {
    const val TAG = "AdUtils"
    const val TT_VIDEO_ID = "YOUR_TT_VIDEO_CODE_ID"
    const val TT_SPLASH_ID = "YOUR_TT_SPLASH_CODE_ID"

    /**
     * 展示看广告弹框
     */
    fun showWatchAdDialog(activity: BaseActivity, vipTipText: String) {
        // With ads turned off, the user goes to the VIP screen instead of seeing the dialog.
        if (!AppConfig.isShowAd()) {
            VipActivity.start(activity)
        } else {
            val dialog = WatchAdVideoDialog(activity)
            dialog.show()
            dialog.setVipTipText(vipTipText)
            dialog.setOnWatchAdVideoClickListener {
                TrackHelper.onEvent("acceptADtask.C")
                // The loading indicator is cleared by onAdLoad or onFailed. The watch date is
                // stored only after the SDK verifies the reward.
                activity.showLoading()
                loadVideoAd(activity,
                    onAdLoad = { activity.hideLoading() },
                    onSuccess = {
                        AppConfig.putWatchAdVideoDate()
                        TrackHelper.onEvent("OK.ADtask")
                    },
                    onFailed = { activity.hideLoading() },
                    onAdClose = { ToastHelper.show("今日会员获取成功") }
                )
            }
        }
    }

    fun showWatchAdDialog(
        activity: BaseActivity,
        @StringRes vipTipTextRes: Int = R.string.watch_ad_get_one_day_vip
    ) {
        // Resolves the string resource on the activity and delegates to the text overload.
        showWatchAdDialog(activity, activity.getString(vipTipTextRes))
    }


    /**
     * 加载激励视频广告，缓存完成后播放；奖励验证后触发onSuccess
     */
    fun loadVideoAd(
        context: Activity,
        onAdLoad: () -> Unit,
        onSuccess: () -> Unit,
        onFailed: () -> Unit,
        onAdClose: () -> Unit = {}
    ) {
        val mTTAdNative: TTAdNative
        // This local is captured by both listeners. It is set in onRewardVideoAdLoad and read in
        // onRewardVideoCached, so if caching is reported while it is still null, the safe call
        // shows nothing.
        var mttRewardVideoAd: TTRewardVideoAd? = null
        val mTTAdManager: TTAdManager = TTAdSdk.getAdManager()
        mTTAdManager.requestPermissionIfNecessary(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(TT_VIDEO_ID)
            .setSupportDeepLink(true)
            .setAdCount(2)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("会员体验次数")
            .setRewardAmount(2)
            .setOrientation(1)
            .build()
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {

            override fun onError(code: Int, message: String?) {
                // Load errors reach onFailed without onAdLoad, so callers must clear any loading
                // state in both callbacks.
                onFailed.invoke()
            }

            override fun onRewardVideoCached() {
                mttRewardVideoAd?.showRewardVideoAd(context)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                // This runs before the null check, so a null ad produces onAdLoad followed by
                // onFailed.
                onAdLoad.invoke()
                if (ad == null) {
                    onFailed.invoke()
                    return
                }

                mttRewardVideoAd = ad
                mttRewardVideoAd!!.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdClose() {
                        onAdClose.invoke()
                    }

                    // Playback errors also go to onFailed, after onAdLoad has already run.
                    override fun onVideoError() {
                        onFailed.invoke()
                    }

                    override fun onAdShow() {}

                    override fun onAdVideoBarClick() {
                    }

                    override fun onVideoComplete() {
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        errorCode: Int,
                        errorMsg: String?
                    ) {
                        // A failed verification calls neither onSuccess nor onFailed, so the
                        // caller hears only onAdClose when the ad is dismissed.
                        if (rewardVerify) {
                            onSuccess.invoke()
                        }
                    }

                    override fun onSkippedVideo() {
                    }
                })
            }
        })

    }

    /**
     * 开屏广告
     */
    fun loadOpenAd(
        activity: Activity,
        width: Int = 1080,
        height: Int = 1920,
        timeOut: Int = 4,
        onError: () -> Unit = {},
        onSuccess: (ad: TTSplashAd) -> Unit
    ) {
        // Errors, timeouts and a null ad all lead to onError, so onSuccess only ever receives a
        // non-null splash ad.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(
            AdSlot.Builder()
                .setCodeId(TT_SPLASH_ID)
                .setImageAcceptedSize(width, height)
                .build()
            , object : TTAdNative.SplashAdListener {
                override fun onError(p0: Int, p1: String?) {
                    onError.invoke()

                }

                override fun onTimeout() {
                    onError.invoke()
                }

                override fun onSplashAdLoad(ad: TTSplashAd?) {
                    if (ad == null) {
                        onError.invoke()
                        return
                    }
                    onSuccess.invoke(ad)
                }

            }, timeOut)
    }

}
