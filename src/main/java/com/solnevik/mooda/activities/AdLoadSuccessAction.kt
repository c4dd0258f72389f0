package com.solnevik.mooda.activities

import analytics.event.track.EventTracker
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import log.tree.Logger

class AdLoadSuccessAction(private val activity: AddOrUpdateDiaryActivity) : () -> Unit {
    override fun invoke() {
        activity.hideLoading()
        // Sets the unlock flag before the tracking calls; each tracker gets the same event name.
        activity.adUnlocked = true
        EventTracker.track("OK.ADtask", "MaiDian")
        // Throws if App.instance is null.
        TCAgent.onEvent(App.instance!!, "OK.ADtask")
        MobclickAgent.onEvent(App.instance!!, "OK.ADtask")
        Logger.tree.d("OK.ADtask")
    }
}
