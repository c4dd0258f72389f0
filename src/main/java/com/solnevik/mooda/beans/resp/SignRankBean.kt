/*
 * Gson maps the server's capitalised JSON keys into one sign-in ranking response; the caller's own
 * entry and each list entry share the nested RankData shape.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class SignRankBean(
    @SerializedName("MyRanking") val myRanking: RankData?,
    @SerializedName("RankingData") val rankingData: List<RankData>?,
) {
    data class RankData(
        @SerializedName("NickName") val nickName: String?,
        @SerializedName("Headimgurl") val headImgUrl: String?,
        @SerializedName("SignInTime") val signInTime: String?,
        @SerializedName("Ranking") val ranking: Long,
        @SerializedName("YesterRanking") val yesterdayRanking: Long,
        @SerializedName("UserExtraData") val userExtraData: UserExtraData?,
    )
}
