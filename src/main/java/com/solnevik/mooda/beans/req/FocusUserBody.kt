/*
 * Pairs an openId with the numeric othersUserId, serialized as OpenId and OthersUserId.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

data class FocusUserBody(@SerializedName("OpenId")val openId:String, @SerializedName("OthersUserId")val othersUserId:Long)
