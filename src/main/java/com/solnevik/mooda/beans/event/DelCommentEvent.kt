/*
 * Data class carrying a single id string; it declares no posting helper.
 */
package com.solnevik.mooda.beans.event

data class DelCommentEvent(
    val id: String
)
