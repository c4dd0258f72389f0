/*
 * Request body that sends an openId with headimgurl, nickname and integer sex and lifeStage codes.
 */
package com.solnevik.mooda.beans.req

data class UpdateLicenseBody(val openId:String,val headimgurl:String,val nickname:String,val sex:Int,val lifeStage:Int)
