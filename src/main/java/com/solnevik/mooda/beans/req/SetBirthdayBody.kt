package com.solnevik.mooda.beans.req

import app.shared.session.utils.UserSessionUtils
import com.google.gson.annotations.SerializedName

/**
 * openId defaults to the session value read as each body is built.
 */
data class SetBirthdayBody(
    @SerializedName("Birthday")
    val birthday: String,
    @SerializedName("OpenId")
    val openId: String? = UserSessionUtils.getOpenId(),
)
