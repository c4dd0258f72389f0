/*
 * Pairs a name with a mutable selection flag, unselected by default.
 */
package com.solnevik.mooda.beans.item

data class RepeatWeekItem(
    val name: String,
    var isSelected: Boolean = false
)
