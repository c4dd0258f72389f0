/*
 * Gson model that carries only the Status integer of a response.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class StatusBean (
    @SerializedName("Status")
    val status: Int
)
