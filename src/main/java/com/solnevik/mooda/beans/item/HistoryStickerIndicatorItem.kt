/*
 * Holds a selection flag for a history sticker indicator, which starts selected.
 */
package com.solnevik.mooda.beans.item

/**
 * 历史贴纸indicator item
 */
class HistoryStickerIndicatorItem {
    var isSelected: Boolean = true
}
