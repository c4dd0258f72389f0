/*
 * Request body that pairs an openId with an integer sex code.
 */
package com.solnevik.mooda.beans.req

data class UpdateSexBody(val openId: String, val sex: Int)
