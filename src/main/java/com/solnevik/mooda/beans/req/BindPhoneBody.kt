package com.solnevik.mooda.beans.req

/**
 * Desc  绑定手机 body
 */
data class BindPhoneBody(val openId: String, val phone: String, val code: String,val areaCode:String)
