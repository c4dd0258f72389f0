/*
 * Immutable video record: id, update time, optional picture and URL.
 */
package com.solnevik.mooda.beans

data class FunVideoBean(
    val Id: Int,
    val LastUpdateTime: String,
    val Picture: String?,
    val Url: String?
)
