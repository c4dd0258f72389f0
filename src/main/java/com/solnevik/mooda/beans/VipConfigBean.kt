/*
 * VIP settings read through Gson, where the JSON key Picture fills pictureList, which may be null.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName

/**
 * VIP配置
 */
data class VipConfigBean(
    val Id: Int,
    val IsOpen: Boolean,
    val PayPicture: String,
    val VipWindow:Boolean=false,
    val ExperienceNum:String = "1",
    @SerializedName("Picture")
    val pictureList: List<Picture>?
){
    /**
     * One price option with unselected, selected and pay-button pictures plus a goods id, all
     * nullable.
     */
    data class Picture(
        val UnselectedPricePicture: String?,
        val SelectedPricePicture: String?,
        val PayButtonPicture: String?,
        val GoodsId: String?
    )
}
