/*
 * Request body that Gson writes as OpenId, Id and Type, with Type taken from the companion
 * constants.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

class LikeBody(
    @SerializedName("OpenId")
    val openId: String,
    @SerializedName("Id")
    val id: String,
    @SerializedName("Type")
    val type: Int
) {
    companion object {
        const val TYPE_SECRET = 0
        const val TYPE_COMMENT = 1
        const val TYPE_SUB_COMMENT = 2
    }
}
