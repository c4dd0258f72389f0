/*
 * Handles acceptance of the watch-an-ad offer. It records an accept event and an ad request tagged
 * Imagelimit, sending each to a debug log, two analytics agents and Timber, then passes loadAd as
 * the callback of the activity's phone-permission request.
 */
package com.solnevik.mooda.activities

import me.simple.ktx.logDebug
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import timber.log.Timber

class WatchAdDialogAction(private val activity: AddOrUpdateDiaryActivity) : () -> Unit {
    override fun invoke() {
        logDebug("acceptADtask.C", "MaiDian")
        TCAgent.onEvent(App.instance, "acceptADtask.C")
        MobclickAgent.onEvent(App.instance, "acceptADtask.C")
        Timber.d("acceptADtask.C")
        logDebug("AdVideo.Req ---- Imagelimit", "MaiDian")
        TCAgent.onEvent(App.instance, "AdVideo.Req", "Imagelimit")
        MobclickAgent.onEvent(App.instance, "AdVideo.Req", "Imagelimit")
        Timber.d("AdVideo.Req ---- Imagelimit")
        activity.requestPhonePermission {
            activity.loadAd()
        }
    }
}
