/*
 * Request body for setting a badge by key; OpenId defaults to UserSession's value and may be null.
 */
package com.solnevik.mooda.beans.req

import app.ads.UserSession
import com.google.gson.annotations.SerializedName

data class SetBadgeBody(
    @SerializedName("OpenId")
    val openId: String? = UserSession.getOpenIdOrNull(),

    @SerializedName("Key")
    val key: String
)
