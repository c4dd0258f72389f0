package com.solnevik.mooda.beans.item

/**
 * Desc 记一笔-生活事件Item
 */
data class CheckInLifeItem(val text: String, val num: Int,var isChecked:Boolean = false)
