/*
 * Request body that holds an integer personRecom value; unlike its siblings, openId is nullable
 * here.
 */
package com.solnevik.mooda.beans.req

data class UpdateRecommendBody(val openId: String?,val personRecom:Int)
