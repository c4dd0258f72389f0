package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName
import f.f.a.b.JsonUtils

data class BgExtraData(
    @SerializedName("Code") val code: String,
    @SerializedName("Picture") val picture: String
) {
    /**
     * The JSON uses the capitalized keys Code and Picture.
     */
    fun toJson(): String = JsonUtils.toJson(this)
}
