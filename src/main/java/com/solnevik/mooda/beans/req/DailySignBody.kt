/*
 * Sign-in request body; openId defaults to the current session's id, which may be null, and type
 * takes one of the codes below.
 */
package com.solnevik.mooda.beans.req

import app.ads.UserSession
import com.google.gson.annotations.SerializedName

data class  DailySignBody(
    @SerializedName("Time")val time:String,
    @SerializedName("Type")val type:Int,
    @SerializedName("OpenId")val openId:String? =  UserSession.getOpenIdOrNull()
){
    companion object{
        const val TYPE_NORMAL = 1

        const val TYPE_COIN = 2

        const val TYPE_VIP = 4

        const val TYPE_AD = 5
    }
}
