/*
 * Diary sync request with the last sync time, a DiaryEntity list sent under DiaryData, and OpenId.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.beans.db.DiaryEntity

/**
 * 同步日记请求Body
 */
class SyncDiaryBody {

    var LastSynTime: Long = 0
    @SerializedName("DiaryData")
    var diaryList: List<DiaryEntity>? = null
    var OpenId: String = ""
}
