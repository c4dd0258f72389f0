/*
 * Ad settings read from the AdSwitch and AdPlatform keys; by default, ads are off.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName

data class AdConfigBean(
    @SerializedName("AdSwitch") val adSwitch: Boolean = false,
    @SerializedName("AdPlatform") val adPlatform: Int = 2
)
