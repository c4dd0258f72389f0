/*
 * Does the same sync for notes, keyed by the user's openId rather than the user id. It uploads
 * unsynced notes with the stored note sync time and saves the sync time the server returns. It
 * then stores any notes the server sends back and reports the server's num. Both callbacks default
 * to no-op objects, so callers may leave them out.
 */
package com.solnevik.mooda.net

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.req.SyncNoteBody
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.db.NoteDB
import com.solnevik.mooda.utils.LogHelper

internal suspend fun syncNoteCoroutine(
    onError: () -> Unit = SyncNoteEmptyCallback,
    onComplete: (Long) -> Unit = SyncNoteLongCallback
) {

    // 判断是否登录
    if (App.get().isLoggedOut) {
        // Unlike the diary sync, a logged-out user returns here without invoking onError.
        return
    }

    val openId = App.get().user!!.openId!!
    LogHelper.debug("同步日程-本地的日程数量 = ${NoteDB.getAllNoteCount(openId)}")

    val syncNoteList = NoteDB.getNotSyncNoteList(openId)
    val listBody = SyncNoteBody()
    listBody.LastSynTime = AppConfig.getSyncNoteTime()
    listBody.OpenId = openId
    listBody.NotesData = syncNoteList
    LogHelper.debug("同步日程-本地的需上传的日程数量 = ${syncNoteList.size}")
    val listBodyBaseBean = App.apis.syncNoteList(listBody)

    if (listBodyBaseBean.isFailure()) {
        RemoteRepo.withMainError(onError)
        LogHelper.debug("同步日程-上传失败-服务器返回结构错误")
        return
    }
    val baseListBody = listBodyBaseBean.data!!
    // 保存服务器同步时间
    AppConfig.setSyncNoteTime(baseListBody.LastSynTime)

    LogHelper.debug("同步日程-上传成功-返回的同步时间 = ${baseListBody.LastSynTime}")
    if (baseListBody.NotesData.isNullOrEmpty()) {
        RemoteRepo.withMainComplete(baseListBody.num, onComplete)
        return
    }
    LogHelper.debug("同步日程-服务器返回的日程数量 = ${baseListBody.NotesData.size}")
    val serverNoteList = baseListBody.NotesData

    //同步回服务器的保存到本地
    NoteDB.insertServerNoteList(openId, serverNoteList)
    // Completion is handed off before the final note count is logged.
    RemoteRepo.withMainComplete(baseListBody.num, onComplete)
    LogHelper.debug("同步日程-写入本地后的日程数量 = ${NoteDB.getAllNoteCount(openId)}")
}
