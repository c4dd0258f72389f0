/*
 * Paged sentence response: TotalCount is the overall count, while detailsData holds one page's
 * entries and may be null, so callers must handle an absent list.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class DaySentenceBean(

    @SerializedName("TotalCount") val TotalCount: Long,

    @SerializedName("DetailsData") val detailsData: List<DetailsData>?
) {

    /**
     * Author details may be null, but content and time are non-null strings.
     */
    data class DetailsData(
        @SerializedName("UserId") val userId: Long,
        @SerializedName("NickName") val nickName: String?,
        @SerializedName("Headimgurl") val headImgUrl: String?,
        @SerializedName("Content") val content: String,
        @SerializedName("Time") val time: String,
    )
}
