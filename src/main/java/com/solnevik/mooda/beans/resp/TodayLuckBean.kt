/*
 * Gson maps this response: a birthday flag, an Xz string and a nested TodayLuck with four text
 * fields.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class TodayLuckBean(
    @SerializedName("IsSetBirthday") var isSetBirthday: Boolean,
    @SerializedName("Xz") val xz: String?,
    @SerializedName("Yunshi_today") val todayLuck: TodayLuck,
) {
    data class TodayLuck(
        val all: String?,
        val love: String?,
        val career: String?,
        val finance: String?
    )
}
