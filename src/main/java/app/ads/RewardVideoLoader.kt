/*
 * Relays the result of a rewarded video request to caller callbacks and records each step in the
 * debug log and two analytics services. A loaded ad is stored in the shared holder and given a
 * RewardVideoInteraction. It is shown only when the no-argument onRewardVideoCached fires and
 * reads it back from that holder. RewardVideoInteraction maps playback events to callbacks. A load
 * error, a null ad and a playback error all reach the same failure callback.
 */
package app.ads

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import kotlin.jvm.internal.Ref
import me.simple.ktx.logDebug
import timber.log.Timber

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
        // Runs before the null check, so a null ad fires both the loaded and the failed callback.
        onLoadedCallback()
        if (ttRewardVideoAd == null) {
            onFailedCallback()
            return
        }
        logDebug("AdVideo.Load ---- 1", "MaiDian")
        // Value 1 marks a loaded ad. onError sends value 2 under the same event name, and the Show
        // event uses the same pair.
        TCAgent.onEvent(App.instance!!, "AdVideo.Load", "1")
        MobclickAgent.onEvent(App.instance!!, "AdVideo.Load", "1")
        Timber.d("AdVideo.Load ---- 1")
        // Stored and given its listener before caching ends, since the cache callback shows
        // whatever the holder then holds.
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

    /**
     * The error code and message are dropped, so callers only learn that loading failed.
     */
    override fun onError(i: Int, s: String?) {
        logDebug("AdVideo.Load ---- 2", "MaiDian")
        TCAgent.onEvent(App.instance!!, "AdVideo.Load", "2")
        MobclickAgent.onEvent(App.instance!!, "AdVideo.Load", "2")
        Timber.d("AdVideo.Load ---- 2")
        onFailedCallback()
    }

    /**
     * Shows with the activity given at construction. If no ad was stored, nothing is shown.
     */
    override fun onRewardVideoCached() {
        // 广告素材缓存完成后展示广告
        adHolder.element?.showRewardVideoAd(hostActivity)
    }

    /**
     * Does nothing, so showing depends on the no-argument overload alone.
     */
    override fun onRewardVideoCached(ttRewardVideoAd: TTRewardVideoAd?) {

    }

    class RewardVideoInteraction(
        private val onRewardVerifiedCallback: () -> Unit,
        private val onSkippedCallback: () -> Unit,
        private val onAdShownCallback: () -> Unit,
        private val onAdClickedCallback: () -> Unit,
        private val onAdClosedCallback: () -> Unit,
        private val onFailedCallback: () -> Unit
    ) : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            onAdShownCallback()
            logDebug("AdVideo.Show ---- 1", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Show", "1")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Show", "1")
            Timber.d("AdVideo.Show ---- 1")
        }

        override fun onAdVideoBarClick() {
            onAdClickedCallback()
            logDebug("AdVideo.Click", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Click")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Click")
            Timber.d("AdVideo.Click")
        }

        override fun onAdClose() {
            onAdClosedCallback()
        }

        /**
         * Completion is not reported. The reward is signalled only through onRewardVerify.
         */
        override fun onVideoComplete() {

        }

        override fun onVideoError() {
            logDebug("AdVideo.Show ---- 2", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Show", "2")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Show", "2")
            Timber.d("AdVideo.Show ---- 2")
            onFailedCallback()
        }

        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String?,
            errorCode: Int,
            errorMsg: String?
        ) {
            // Runs whatever rewardVerify, the amount or the error code say, since none of them is
            // checked.
            onRewardVerifiedCallback()
            logDebug("AdVideo.Reward", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Reward")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Reward")
            Timber.d("AdVideo.Reward")
        }

        override fun onSkippedVideo() {
            onSkippedCallback()
            logDebug("AdVideo.Skip", "MaiDian")
            TCAgent.onEvent(App.instance!!, "AdVideo.Skip")
            MobclickAgent.onEvent(App.instance!!, "AdVideo.Skip")
            Timber.d("AdVideo.Skip")
        }
    }
}
