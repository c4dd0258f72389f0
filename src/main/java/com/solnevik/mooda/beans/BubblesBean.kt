package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.beans.db.BubbleEntity
import f.f.a.b.JsonUtils

/**
 * LastSynTime has no SerializedName, so its property name is the JSON key.
 */
data class BubblesBean(
    val LastSynTime: Long = 0,
    @SerializedName("BubblesData")
    val bubblesData: List<BubbleEntity>?,
) {
    fun toJson():String {
        return JsonUtils.toJson(this)
    }
}
