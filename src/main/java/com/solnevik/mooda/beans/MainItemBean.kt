package com.solnevik.mooda.beans

/**
 * 点动BasePopupWindow 的Item
 */
class MainItemBean
