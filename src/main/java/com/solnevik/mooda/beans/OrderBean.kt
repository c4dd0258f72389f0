/*
 * Holds an order's fields, which Gson maps from capitalized JSON keys such as OrderID onto
 * camelCase properties; only id is numeric, while price and the other ids arrive as strings.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName

class OrderBean(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("OrderID")
    val orderID: String,
    @SerializedName("GoodsID")
    val goodsID: String,
    @SerializedName("Price")
    val price: String,
    @SerializedName("ExtraData")
    val extraData: String,
    @SerializedName("PosID")
    val posID: String,
    @SerializedName("MchCode")
    val mchCode: String,
    @SerializedName("ParterID")
    val parterId: String,
    @SerializedName("AppId")
    val appId: String
)
