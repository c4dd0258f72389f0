package common.mood.app.utils

import android.app.Activity
import com.solnevik.mooda.utils.AdUtils

/**
 * Shows a reward video through AdUtils. onReward runs only when the ad network verifies the
 * reward; onFinish runs once when loading fails, playback fails or the ad closes.
 */
object RewardAdHelper {

    fun showRewardVideo(activity: Activity, onReward: () -> Unit, onFinish: () -> Unit) {
        var finished = false
        val finish = {
            if (!finished) {
                finished = true
                onFinish()
            }
        }
        AdUtils.loadVideoAd(
            activity,
            onAdLoad = {},
            onSuccess = onReward,
            onFailed = finish,
            onAdClose = finish
        )
    }
}
