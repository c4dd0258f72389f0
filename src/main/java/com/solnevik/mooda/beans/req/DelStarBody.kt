/*
 * Immutable body with openId and id, serialized by Gson as OpenId and Id.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

data class DelStarBody(@SerializedName("OpenId")val openId:String,@SerializedName("Id")val id:String)
