/*
 * Response holding a single Type code, which is 0 unless set otherwise.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class AddDaySentenceBean(
    @SerializedName("Type")
    val type: Int = 0,
)
