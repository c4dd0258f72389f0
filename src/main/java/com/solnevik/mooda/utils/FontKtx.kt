/*
 * Sets a TextView's typeface from a numeric font id and loads the font file from assets.
 */
package com.solnevik.mooda.utils

import android.graphics.Typeface
import android.widget.TextView

/**
 * 按字体 id 设置内置字体：0 为系统默认，1 到 5 为 assets/fonts 下的字体，其它 id 同 1。
 * 字体加载失败时只打印异常，文字保留原来的字体。
 */
fun TextView.setFont(fontId: Int) {
    val fontPath = when (fontId) {
        0 -> {
            typeface = Typeface.DEFAULT
            // The default font keeps its extra font padding; the asset fonts below turn it off.
            includeFontPadding = true
            return
        }
        1 -> "fonts/sy_songti.otf"
        2 -> "fonts/shou_xi_ti.ttf"
        3 -> "fonts/zhanku_xiaoweiti.otf"
        4 -> "fonts/zhanku_kuaileti.ttf"
        5 -> "fonts/muyao_ruanti.ttf"
        else -> "fonts/sy_songti.otf"
    }
    try {
        typeface = Typeface.createFromAsset(context.assets, fontPath)
        includeFontPadding = false
    } catch (e: Exception) {
        // On failure neither the typeface nor the padding changes.
        e.printStackTrace()
    }
}
