/*
 * Wraps one material entry with a selection flag, unselected by default.
 */
package com.solnevik.mooda.beans

data class StickerWrapper(
    var material: MaterialBean.MaterialData, //表情信息
    var isSelected: Boolean = false//选中状态
)
