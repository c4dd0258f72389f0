package app.ads

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import kotlin.jvm.internal.Ref

/**
 * Turns SDK reward-video load events into plain callbacks and keeps the loaded ad in adHolder so
 * the cached event can show it later.
 */
class RewardVideoLoader(
    private val onLoadedCallback: () -> Unit,
    private val onFailedCallback: () -> Unit,
    private val adHolder: Ref.ObjectRef<TTRewardVideoAd>,
    private val onRewardVerifiedCallback: () -> Unit,
    private val onSkippedCallback: () -> Unit,
    private val onAdShownCallback: () -> Unit,
    private val onAdClickedCallback: () -> Unit,
    private val onAdClosedCallback: () -> Unit,
    private val hostActivity: Activity
) : TTAdNative.RewardVideoAdListener {
    override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
        // onLoadedCallback runs for every load result, so a null ad triggers it and then
        // onFailedCallback.
        onLoadedCallback()
        if (ttRewardVideoAd == null) {
            onFailedCallback()
            return
        }
        // Load success is tracked as event AdVideo.Load with label 1, while load errors use label
        // 2.
        d.h.h.a.a("AdVideo.Load ---- 1", "MaiDian")
        TCAgent.onEvent(App.instance!!, "AdVideo.Load", "1")
        MobclickAgent.onEvent(App.instance!!, "AdVideo.Load", "1")
        r.a.a.d.d("AdVideo.Load ---- 1")
        // The ad is stored before the listener is attached; if nothing was stored, the cached
        // event shows nothing.
        adHolder.element = ttRewardVideoAd
        adHolder.element?.run {
            setRewardAdInteractionListener(
                RewardVideoInteraction(
                    onRewardVerifiedCallback,
                    onSkippedCallback,
                    onAdShownCallback,
                    onAdClickedCallback,
                    onAdClosedCallback,
                    onFailedCallback
                )
            )
        }

    }

    override fun onError(i: Int, s: String?) {
        d.h.h.a.a("AdVideo.Load ---- 2", "MaiDian")
        TCAgent.onEvent(App.instance!!, "AdVideo.Load", "2")
        MobclickAgent.onEvent(App.instance!!, "AdVideo.Load", "2")
        r.a.a.d.d("AdVideo.Load ---- 2")
        onFailedCallback()
    }

    /**
     * Only this no-argument overload shows the ad, and it uses hostActivity.
     */
    override fun onRewardVideoCached() {
        // 广告素材缓存完成后展示广告
        adHolder.element?.showRewardVideoAd(hostActivity)
    }

    override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {

    }

    /**
     * Forwards playback events to the caller and tracks show, click, reward, skip and video
     * errors.
     */
    class RewardVideoInteraction(
        private val onRewardVerifiedCallback: () -> Unit,
        private val onSkippedCallback: () -> Unit,
        private val onAdShownCallback: () -> Unit,
        private val onAdClickedCallback: () -> Unit,
        private val onAdClosedCallback: () -> Unit,
        private val onFailedCallback: () -> Unit
    ) : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            // The caller's callback runs before the tracking calls.
            onAdShownCallback()
            d.h.h.a.a("AdVideo.Show ---- 1", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Show", "1")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Show", "1")
            r.a.a.d.d("AdVideo.Show ---- 1")
        }

        override fun onAdVideoBarClick() {
            onAdClickedCallback()
            d.h.h.a.a("AdVideo.Click", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Click")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Click")
            r.a.a.d.d("AdVideo.Click")
        }

        override fun onAdClose() {
            onAdClosedCallback()
        }

        override fun onVideoComplete() {

        }

        override fun onVideoError() {
            d.h.h.a.a("AdVideo.Show ---- 2", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Show", "2")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Show", "2")
            r.a.a.d.d("AdVideo.Show ---- 2")
            // Playback errors reuse onFailedCallback, so callers cannot tell them apart from load
            // failures.
            onFailedCallback()
        }

        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String?,
            errorCode: Int,
            errorMsg: String?
        ) {
            // This runs whatever rewardVerify and errorCode report, because neither is checked
            // here.
            onRewardVerifiedCallback()
            d.h.h.a.a("AdVideo.Reward", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Reward")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Reward")
            r.a.a.d.d("AdVideo.Reward")
        }

        override fun onSkippedVideo() {
            onSkippedCallback()
            d.h.h.a.a("AdVideo.Skip", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Skip")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Skip")
            r.a.a.d.d("AdVideo.Skip")
        }
    }
}
