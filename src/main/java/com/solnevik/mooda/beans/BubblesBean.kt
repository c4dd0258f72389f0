/*
 * Bubble entities plus a last sync time, written to JSON; LastSynTime has no SerializedName, so
 * its property name is its key.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.beans.db.BubbleEntity
import com.blankj.utilcode.util.GsonUtils

data class BubblesBean(
    val LastSynTime: Long = 0,
    @SerializedName("BubblesData")
    val bubblesData: List<BubbleEntity>?,
) {
    fun toJson():String {
        return GsonUtils.toJson(this)
    }
}
