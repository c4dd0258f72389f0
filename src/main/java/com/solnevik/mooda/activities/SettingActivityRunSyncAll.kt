/*
 * Syncs diaries and then notes inside a showLoading/hideLoading pair. For each kind, an error from
 * RemoteRepo falls back to a full sync. A completed sync reports a count, which is compared with
 * the locally stored active records: a mismatch also triggers the full sync, and a match shows the
 * success dialog. Each outcome logs one event name to logDebug, TCAgent, MobclickAgent and Timber.
 */
package com.solnevik.mooda.activities

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.User
import com.solnevik.mooda.net.RemoteRepo
import app.repo.DiaryRepo
import app.repo.NoteRepo
import me.simple.ktx.logDebug
import timber.log.Timber

suspend fun SettingActivity.runSyncAll(user: User) {
    showLoading()
    RemoteRepo.syncDiary(onError = {
        syncAllDiary()
    }, onComplete = { count ->
        logDebug("Sync.Diary.S", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Sync.Diary.S")
        MobclickAgent.onEvent(App.instance!!, "Sync.Diary.S")
        Timber.d("Sync.Diary.S")
        user.id
        // Fall back to a full sync when the local count differs from the synced count
        if (DiaryRepo.queryActive().build().count() != count) {
            // For example, 12 synced diaries against 11 active local ones take this branch.
            logDebug("Sync.Diary.F", "MaiDian")
            TCAgent.onEvent(App.instance!!, "Sync.Diary.F")
            MobclickAgent.onEvent(App.instance!!, "Sync.Diary.F")
            Timber.d("Sync.Diary.F")
            syncAllDiary()
        } else {
            showSyncSuccessDialog()
        }
    })
    // Local notes are counted for user.openId only, so a null openId throws inside this completion
    // callback.
    RemoteRepo.syncNote(onError = {
        syncAllNote()
    }, onComplete = { count ->
        logDebug("Sync.Event.S", "MaiDian")
        TCAgent.onEvent(App.instance!!, "Sync.Event.S")
        MobclickAgent.onEvent(App.instance!!, "Sync.Event.S")
        Timber.d("Sync.Event.S")
        if (NoteRepo.queryActiveByOpenId(user.openId!!).build().count() != count) {
            logDebug("Sync.Event.F", "MaiDian")
            TCAgent.onEvent(App.instance!!, "Sync.Event.F")
            MobclickAgent.onEvent(App.instance!!, "Sync.Event.F")
            Timber.d("Sync.Event.F")
            syncAllNote()
        } else {
            showSyncSuccessDialog()
        }
    })
    hideLoading()
}
