/*
 * Groups one month's diary entities under a Time label; the list may be null.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.beans.db.DiaryEntity

data class DiaryMonthBean(
    var Time: String,
    @SerializedName(value = "DiaryData")
    var diaryData: List<DiaryEntity>?
)
