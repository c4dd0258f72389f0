/*
 * Turns splash ad results into two outcomes. Error, timeout and a null ad all call the failure
 * callback, and only a non-null ad reaches the loaded callback.
 */
package app.ads

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd

class SplashAdCallback(
    private val onFailedCallback: () -> Unit,
    private val onLoadedCallback: (TTSplashAd) -> Unit
) : TTAdNative.SplashAdListener {

    override fun onError(code: Int, message: String?) {
        onFailedCallback()
    }

    override fun onTimeout() {
        onFailedCallback()
    }

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        if (ad == null) {
            onFailedCallback()
        } else {
            onLoadedCallback(ad)
        }
    }

}
