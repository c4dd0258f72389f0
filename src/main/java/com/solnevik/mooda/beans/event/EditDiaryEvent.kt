/*
 * Data class carrying one id string; it declares no postEvent helper.
 */
package com.solnevik.mooda.beans.event

data class EditDiaryEvent(
    val id: String
)
