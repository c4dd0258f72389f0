/*
 * Gson model for a membership configuration and its price pictures; fields without SerializedName
 * map by their exact capitalised names.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

data class VipConfigResult(
    val Id: Int = 0,
    val IsOpen: Boolean = false,
    val Av: String = "",
    val Cid: String = "",
    val PayPicture: String = "",
    val VipWindow: Boolean = false,
    @SerializedName("Picture")
    val picture: List<Picture>? = listOf()
) {
    data class Picture(
        val UnselectedPricePicture: String = "",
        val SelectedPricePicture: String = "",
        val PayButtonPicture: String = "",
        @SerializedName("GoodsId")
        val goodsId: String = "",
        val LabelPicture: String = "",
        @SerializedName("IsPermanent")
        val isPermanent: Boolean? = false
    ) {
        /**
         * Declared outside the constructor, so it is left out of equals, hashCode, copy and
         * toString, and holds local selection state.
         */
        var isChecked = false
    }
}
