package com.solnevik.mooda.activities

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.net.RemoteRepo
import app.util.tracking.EventTracker

/**
 * Mirrors the diary version with the Event names. Both lambdas require App.instance to be set, and
 * only the second shows the success dialog.
 */
suspend fun SettingActivity.runSyncAllNote() {
    RemoteRepo.syncAllNote({
        EventTracker.record("Sync.Event.All.F", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Sync.Event.All.F")
        MobclickAgent.onEvent(App.instance!!, "Sync.Event.All.F")
        r.a.a.d.d("Sync.Event.All.F")
    }) {
        EventTracker.record("Sync.Event.All.S", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Sync.Event.All.S")
        MobclickAgent.onEvent(App.instance!!, "Sync.Event.All.S")
        r.a.a.d.d("Sync.Event.All.S")
        showSyncSuccessDialog()
    }
}
