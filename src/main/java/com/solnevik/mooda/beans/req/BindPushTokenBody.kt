/*
 * Immutable request body pairing openId with uToken; neither may be null.
 */
package com.solnevik.mooda.beans.req

data class BindPushTokenBody(
    val openId: String,
    val uToken: String,
)
