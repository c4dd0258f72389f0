/*
 * Request body for adding a sentence, with the OpenId and Content JSON keys.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

data class AddDaySentenceBody(
    @SerializedName("OpenId")
    val openId: String?,
    @SerializedName("Content")
    val content: String,
)
