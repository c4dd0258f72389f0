/*
 * Request body pairing a list of label ids with a DataNum value.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

class StarByLabelBody(
    @SerializedName("LabelId")
    val labelId: List<Long>,
    @SerializedName("DataNum")
    val dataNum: Int
)
