/*
 * Holds text, an integer type and a selection flag. Type has no default, so a caller that skips
 * isSelected must pass type by name.
 */
package com.solnevik.mooda.beans.item

data class StarSettingItemBean(
    val text:String,
    var isSelected:Boolean = false,
    val type:Int
)
