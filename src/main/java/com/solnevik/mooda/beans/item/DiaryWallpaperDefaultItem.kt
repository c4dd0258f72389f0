package com.solnevik.mooda.beans.item

/**
 * 默认壁纸项
 */
class DiaryWallpaperDefaultItem(
    var isSelected: Boolean = false
)
