/*
 * Single-field body whose openId Gson serializes under the key OpenId.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

data class BootAppBody(@SerializedName("OpenId")val openId:String)
