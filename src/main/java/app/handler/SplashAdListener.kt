/*
 * Interaction listener for the splash-screen ad. Each of the four callbacks records its event name
 * to the debug log, TCAgent, MobclickAgent and Timber. Only the skip and time-over callbacks also
 * move SplashActivity on through navigateNext.
 */
package app.handler

import me.simple.ktx.logDebug
import android.view.View
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.activities.SplashActivity
import timber.log.Timber

/**
 * 开屏广告的监听器
 * @property activity SplashActivity
 * @param activity SplashActivity
 */
class SplashAdListener(private val activity:SplashActivity):TTSplashAd.AdInteractionListener {
    /**
     * A click records the event but does not call navigateNext.
     */
    override fun onAdClicked(view: View?, type: Int) {
        logDebug("Openscreen.Click", "MaiDian")
        // App.instance!! throws a NullPointerException if the application instance has not been
        // set.
        TCAgent.onEvent(App.instance!!, "Openscreen.Click")
        MobclickAgent.onEvent(App.instance!!, "Openscreen.Click")
        Timber.d("Openscreen.Click")
    }

    override fun onAdShow(view: View?, type: Int) {
        logDebug("Openscreen.Show", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Openscreen.Show")
        MobclickAgent.onEvent(App.instance!!, "Openscreen.Show")
        Timber.d("Openscreen.Show")
    }

    override fun onAdSkip() {
        logDebug("Openscreen.Skip", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Openscreen.Skip")
        MobclickAgent.onEvent(App.instance!!, "Openscreen.Skip")
        Timber.d("Openscreen.Skip")
        activity.navigateNext()
    }

    override fun onAdTimeOver() {
        logDebug("Openscreen.CD", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Openscreen.CD")
        MobclickAgent.onEvent(App.instance!!, "Openscreen.CD")
        Timber.d("Openscreen.CD")
        activity.navigateNext()
    }
}
