/*
 * Pulls cipher text out of free content by keeping only the cipher characters and checking the
 * fixed prefix and suffix.
 */
package com.solnevik.mooda.utils

import app.ads.CipherUtils

/**
 * 从内容中找出滚滚语密文：去掉密文字母（嗷呜啊~）以外的字符，剩下的要像
 * [CipherUtils.toBeast] 的输出那样以 "~呜嗷" 开头、以 "啊" 结尾，否则返回空串。
 */
fun findGunGunText(content: String?): String {
    if (content.isNullOrEmpty()) return ""
    val cleaned = content.filter { it in CipherUtils.ENCODE_CHARS }
    // A length above four means at least one character sits between the three-character prefix and
    // the one-character suffix.
    return if (cleaned.length > 4 && cleaned.startsWith("~呜嗷") && cleaned.endsWith("啊")) cleaned else ""
}
