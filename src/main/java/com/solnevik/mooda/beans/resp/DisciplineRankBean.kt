/*
 * Ranking response with the caller's own entry, the ranking list and a completion flag; both the
 * own entry and the list are nullable, so each needs a null check before use.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class DisciplineRankBean(
    @SerializedName("MyRanking") val myRanking: RankData?,
    @SerializedName("RankingData") val rankingData: List<RankData>?,
    @SerializedName("IsComplete") val isComplete: Boolean
) {
    /**
     * ranking is declared var, so it can be reassigned after parsing; the other fields stay
     * read-only.
     */
    data class RankData(
        @SerializedName("NickName") val nickName: String?,
        @SerializedName("Headimgurl") val headImgUrl: String?,
        @SerializedName("Ranking") var ranking: Long,
        @SerializedName("ContinuousNum") val continuousNum: Long,
        @SerializedName("UserExtraData") val userExtraData: UserExtraData?
    )
}
