/*
 * Request body for setting a birthday; OpenId defaults to UserSession.getOpenIdOrNull(), so it may
 * be null.
 */
package com.solnevik.mooda.beans.req

import app.ads.UserSession
import com.google.gson.annotations.SerializedName

data class SetBirthdayBody(
    @SerializedName("Birthday")
    val birthday: String,
    @SerializedName("OpenId")
    val openId: String? = UserSession.getOpenIdOrNull(),
)
