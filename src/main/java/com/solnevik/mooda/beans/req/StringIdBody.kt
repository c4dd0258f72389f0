/*
 * Request body pairing a required OpenId with a string Id.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

data class StringIdBody(
    @SerializedName("OpenId")
    val openId: String,
    @SerializedName("Id")
    val id: String
)
