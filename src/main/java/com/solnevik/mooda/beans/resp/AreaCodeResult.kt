/*
 * Gson response model that groups area entries under an index, with each group listing name and
 * code pairs; missing keys fall back to empty values.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class AreaCodeResult (
    @SerializedName("DetailData")
    val detailData: List<DetailData> = listOf()
) {
    data class DetailData (
        @SerializedName("Index")
        val index: String = "",
        @SerializedName("Details")
        val details: List<Detail> = listOf()
    )

    /**
     * index has no SerializedName and is mutable, so it can be set after parsing.
     */
    data class Detail (
        var index: String = "",
        @SerializedName("Name")
        val name: String = "",
        @SerializedName("Code")
        val code: String = ""
    )
}
