/*
 * Order request body whose fields other than goodsID fill themselves from the session, device
 * utilities and app config when constructed, leaving goodsID null until set.
 */
package com.solnevik.mooda.beans.req

import app.config.AppConfig
import app.ads.currentUserOpenId
import com.blankj.utilcode.util.DeviceUtils
import com.solnevik.mooda.App

class CreateOrderBody {
    /**
     * orEmpty turns a missing OpenId into an empty string rather than null.
     */
    var openId:String = currentUserOpenId.orEmpty()
    var goodsID:String? = null
    var clientType:String = "Solnevik_Android"
    var deviceID:String = DeviceUtils.getUniqueDeviceId("",true) //唯一标识
    var posID:String = "default"
    var channel:String = AppConfig.channel //渠道标识
}
