/*
 * Holds a diary sync result: the last sync time, a diary list that may be null, and a count read
 * from the JSON key Num.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.beans.db.DiaryEntity

data class SyncDiaryBean(
    val LastSynTime: Long = 0,
    val DiaryData: MutableList<DiaryEntity>?,
    @SerializedName("Num")val num: Long = 0
)
