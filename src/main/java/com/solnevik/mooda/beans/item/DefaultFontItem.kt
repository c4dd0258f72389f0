/*
 * Holds one selection flag for the default font entry, initially unselected.
 */
package com.solnevik.mooda.beans.item

/**
 * 默认字体项
 */
class DefaultFontItem {
    var isSelected: Boolean = false
}
