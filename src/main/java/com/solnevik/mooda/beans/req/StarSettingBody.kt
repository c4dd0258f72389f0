/*
 * Request body whose four nullable Int privacy fields and OpenId serialize through Gson under the
 * capitalized keys.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

data class StarSettingBody(
    @SerializedName("ShPrivacy")
    var shPrivacy: Int? = null,
    @SerializedName("GzPrivacy")
    var gzPrivacy: Int? = null,
    @SerializedName("FsPrivacy")
    var fsPrivacy: Int? = null,
    @SerializedName("CyPrivacy")
    var cyPrivacy: Int? = null,
    @SerializedName("OpenId")
    var openId: String? = null
)
