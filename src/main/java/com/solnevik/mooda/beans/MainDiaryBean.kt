package com.solnevik.mooda.beans

/**
 * 加载日记的Item
 */

data class MainDiaryBean(var LastTime: String? = null, var NextTime: String? = null)
