/*
 * Full diary sync: uploads all local diaries of the signed-in user, and if the server returns
 * diaries, replaces the local ones and passes the server's num to onComplete. A failed API result
 * calls onError and shows an error. When logged out it returns without calling either callback.
 */
package com.solnevik.mooda.net

import com.simple.spiderman.SpiderMan
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.req.SyncDiaryBody
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.db.DiaryDB
import com.solnevik.mooda.utils.LogHelper
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.syncAllDiary(
    onError: () -> Unit,
    onComplete: (num: Long) -> Unit
) {
    if (App.get().isLoggedOut) return
    val user = App.get().user!!
    val diaryList = DiaryDB.getAllDiary(user.id)
    LogHelper.debug("全量同步-日记-本地的日记数量 = ${diaryList.size}")
    val syncDiaryBody = SyncDiaryBody()
    syncDiaryBody.OpenId = user.openId!!
    syncDiaryBody.diaryList = diaryList
    val bean = App.apis.syncAllDiary(syncDiaryBody)
    if (bean.isFailure) {
        onError()
        SpiderMan.show(NullPointerException("全量同步-日记-接口异常"))
        return
    }
    val response = bean.data!!
    // Saved before the empty check, so the sync time advances even when no diaries come back.
    AppConfig.setSyncDiaryTime(response.LastSynTime)
    val diaryData = response.DiaryData
    if (diaryData.isNullOrEmpty()) {
        RemoteRepo.withMainComplete(response.num, onComplete)
        LogHelper.debug("全量同步-日记-服务器没返回日记集合")
        return
    }
    LogHelper.debug("全量同步-日记-服务器的日记数量 = ${diaryData.size}")
    // Local rows are cleared only once a non-empty server list has arrived.
    DiaryDB.removeAll()
    LogHelper.debug("全量同步-日记-删除本地后的日记数量 = ${DiaryDB.getAllDiaryCount(user.id)}")
    diaryData.forEach {
        DiaryDB.insertServerDiary(user.id, it)
    }
    RemoteRepo.withMainComplete(response.num, onComplete)
    LogHelper.debug("全量同步-日记-服务器日记写入本地后的数量 = ${DiaryDB.getAllDiaryCount(user.id)}")
}
