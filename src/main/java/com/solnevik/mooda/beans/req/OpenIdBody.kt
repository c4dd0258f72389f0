/*
 * Request body holding an OpenId, which defaults to the current App user's openId and is null when
 * there is no user.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.App

data class OpenIdBody(
    @SerializedName("OpenId")
    var openId: String? = App.instance!!.user?.openId
)
