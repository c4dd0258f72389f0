/*
 * Pairs one item text with a left and a right resource id.
 */
package com.solnevik.mooda.beans

data class VipItemBean(
    val leftResId: Int,
    val itemText: String,
    val rightResId: Int
)
