package com.solnevik.mooda.beans

/**
 * 笔记的相关属性
 * @param code 要选中的主皮肤的编码
 * @param stickerResId 贴纸的资源文件
 * @param colorResId 文字的颜色资源文件
 * @param strokeColorResId 文本框的边框颜色资源文件
 * @param streakResId 线条的颜色资源文件
 * @param finishedResId  任务完成文本的资源文件
 * @param stickerIsVip 是否为付费贴纸
 */
data class NotePropertyBean(val code: String, val stickerResId: Int, val colorResId: Int = -1,
                            val strokeColorResId: Int = -1, val streakResId: Int = -1,
                            val finishedResId: Int = -1, val stickerIsVip: Boolean = false)
