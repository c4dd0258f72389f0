package com.solnevik.mooda.beans.req

import app.ads.UserSession
import com.google.gson.annotations.SerializedName

/**
 * The OpenId default runs UserSession.getOpenIdOrNull() each time the caller leaves it out.
 */
data class UpAchievementBody(
    @SerializedName("OpenId")
    val openId: String? = UserSession.getOpenIdOrNull(),
    @SerializedName("Key")
    val key: String
)
