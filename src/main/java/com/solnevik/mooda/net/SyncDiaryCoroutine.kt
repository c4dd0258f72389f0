/*
 * Runs one two-way diary sync for the logged-in user. It uploads every locally unsynced diary
 * along with the stored last sync time, then saves the sync time the server returns. Any diaries
 * the server sends back are written into the local database, and the server's num is passed to
 * onComplete. A logged-out user gets onError directly, while a failed response reaches onError
 * through RemoteRepo.withMainError.
 */
package com.solnevik.mooda.net

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.req.SyncDiaryBody
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.db.DiaryDB
import com.solnevik.mooda.utils.LogHelper

internal suspend fun syncDiaryCoroutine(onError: () -> Unit, onComplete: (Long) -> Unit) {
    if (App.get().isLoggedOut) {
        onError.invoke()
        return
    }

    val user = App.get().user!!
    val userId = user.id

    LogHelper.debug("同步日记-本地日记的数量 = ${DiaryDB.getAllDiaryCount(userId)}")
    val diaryUploadList = DiaryDB.getNotSyncDiaryList(user.id)
    val listBody = SyncDiaryBody()
    listBody.LastSynTime = AppConfig.getSyncDiaryTime()
    listBody.OpenId = user.openId!!
    listBody.diaryList = diaryUploadList

    LogHelper.debug("同步日记-本地需上传服务器的日记数量 = ${diaryUploadList.size}")

    val listBodyBaseBean = App.apis.syncDiaryList(listBody)

    if (listBodyBaseBean.isFailure()) {
        LogHelper.debug("同步日记-服务器返回结构异常")
        RemoteRepo.withMainError(onError)
        return
    }
    // The new sync time is stored before the server's diaries are inserted.
    val syncDiaryBean = listBodyBaseBean.data!!

    // 保存同步时间
    AppConfig.setSyncDiaryTime(syncDiaryBean.LastSynTime)

    LogHelper.debug("同步日记-上传成功-返回的同步时间 = ${syncDiaryBean.LastSynTime}")

    // A null or empty DiaryData still ends in onComplete with the server's num.
    if (syncDiaryBean.DiaryData.isNullOrEmpty()) {
        RemoteRepo.withMainComplete(syncDiaryBean.num, onComplete)
        return
    }

    LogHelper.debug("同步日记-服务器返回日记数据 = ${syncDiaryBean.DiaryData.size}")
    DiaryDB.insertServerDiaryList(userId, syncDiaryBean.DiaryData)

    LogHelper.debug("同步日记-写入本地完成后-日记的数量 = ${DiaryDB.getAllDiaryCount(userId)}")

    RemoteRepo.withMainComplete(syncDiaryBean.num, onComplete)
}
