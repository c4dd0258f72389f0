package com.solnevik.mooda.beans

/**
 * 引导页的实体对象
 */

data class GuideItem(val bgResId: Int, val indicatorResId: Int?)
