/*
 * Runs a full note sync through RemoteRepo.syncAllNote with two lambdas. The first lambda logs the
 * Sync.Event.All.F event to logDebug, TCAgent, MobclickAgent and Timber. The trailing lambda logs
 * Sync.Event.All.S to the same sinks and then shows the sync success dialog.
 */
package com.solnevik.mooda.activities

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.net.RemoteRepo
import me.simple.ktx.logDebug
import timber.log.Timber

suspend fun SettingActivity.runSyncAllNote() {
    RemoteRepo.syncAllNote({
        logDebug("Sync.Event.All.F", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Sync.Event.All.F")
        MobclickAgent.onEvent(App.instance!!, "Sync.Event.All.F")
        Timber.d("Sync.Event.All.F")
    }) {
        logDebug("Sync.Event.All.S", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Sync.Event.All.S")
        MobclickAgent.onEvent(App.instance!!, "Sync.Event.All.S")
        Timber.d("Sync.Event.All.S")
        showSyncSuccessDialog()
    }
}
