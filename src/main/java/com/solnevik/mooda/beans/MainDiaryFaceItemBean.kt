package com.solnevik.mooda.beans

/**
 * 加载日记表情的Item
 */
class MainDiaryFaceItemBean
