/*
 * Full schedule-note sync keyed by the user's openId: uploads every local note and, when the
 * server sends a non-empty list, clears local notes and inserts the server's. A failed API result
 * calls onError and shows an error. Being logged out returns without any callback.
 */
package com.solnevik.mooda.net

import com.simple.spiderman.SpiderMan
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.req.SyncNoteBody
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.db.NoteDB
import com.solnevik.mooda.utils.LogHelper
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.syncAllNote(
    onError: () -> Unit,
    onComplete: (num: Long) -> Unit
) {
    if (App.get().isLoggedOut) return
    val user = App.get().user!!
    val openId = user.openId!!
    val noteList = NoteDB.getAllNote(openId)
    LogHelper.debug("全量同步-日程-本地日程数量 = ${noteList.size}")
    val syncNoteBody = SyncNoteBody()
    syncNoteBody.OpenId = user.openId!!
    syncNoteBody.NotesData = noteList
    val bean = App.apis.syncAllNote(syncNoteBody)
    if (bean.isFailure) {
        onError()
        SpiderMan.show(NullPointerException("全量同步-日程-接口异常"))
        return
    }
    val response = bean.data!!
    // Stored before checking the list, so an empty reply still advances the sync time.
    AppConfig.setSyncNoteTime(response.LastSynTime)
    val notesData = response.NotesData
    if (notesData.isNullOrEmpty()) {
        RemoteRepo.withMainComplete(response.num, onComplete)
        LogHelper.debug("全量同步-日程-服务器没有返回日程集合")
        return
    }
    LogHelper.debug("全量同步-日程-服务器日程数量 = ${notesData.size}")
    // Reached only with a non-empty server list, so an empty reply keeps local notes untouched.
    NoteDB.removeAll()
    LogHelper.debug("全量同步-日程-删除后的本地日程数量 = ${NoteDB.getAllNoteCount(openId)}")
    notesData.forEach {
        NoteDB.insertServerNote(openId, it)
    }
    RemoteRepo.withMainComplete(response.num, onComplete)
    LogHelper.debug("全量同步-日程-写入后的本地日程数量 = ${NoteDB.getAllNoteCount(openId)}")
}
