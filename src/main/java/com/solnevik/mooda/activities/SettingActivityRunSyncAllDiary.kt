/*
 * Runs a full diary sync through RemoteRepo.syncAllDiary with two lambdas. The first lambda logs
 * the Sync.Diary.All.F event to logDebug, TCAgent, MobclickAgent and Timber. The trailing lambda
 * logs Sync.Diary.All.S to the same sinks and then shows the sync success dialog.
 */
package com.solnevik.mooda.activities

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.net.RemoteRepo
import me.simple.ktx.logDebug
import timber.log.Timber

suspend fun SettingActivity.runSyncAllDiary() {
    RemoteRepo.syncAllDiary({
        logDebug("Sync.Diary.All.F", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Sync.Diary.All.F")
        MobclickAgent.onEvent(App.instance!!, "Sync.Diary.All.F")
        Timber.d("Sync.Diary.All.F")
    }) {
        logDebug("Sync.Diary.All.S", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Sync.Diary.All.S")
        MobclickAgent.onEvent(App.instance!!, "Sync.Diary.All.S")
        Timber.d("Sync.Diary.All.S")
        showSyncSuccessDialog()
    }
}
