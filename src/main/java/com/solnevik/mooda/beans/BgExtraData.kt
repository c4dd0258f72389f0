/*
 * Holds a code and picture and writes itself to JSON under the keys Code and Picture.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName
import com.blankj.utilcode.util.GsonUtils

data class BgExtraData(
    @SerializedName("Code") val code: String,
    @SerializedName("Picture") val picture: String
) {
    fun toJson(): String = GsonUtils.toJson(this)
}
