/*
 * Request body that carries a phone number together with its area code.
 */
package com.solnevik.mooda.beans.req

data class PhoneCodeBody(val phone: String,val areaCode:String)
