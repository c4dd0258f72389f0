/*
 * Sign response holding today's ranking and yesterday's ranking, both as Long values.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class DailySignBean(
    //打卡排名
    @SerializedName("Ranking") val ranking: Long,
    //昨天排名
    @SerializedName("YesterRanking") val yesterdayRanking: Long,
)
