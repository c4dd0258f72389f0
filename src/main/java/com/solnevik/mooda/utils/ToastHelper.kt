/*
 * Shows short toasts through utilcode's ToastUtils; debugShow shows one, with a fixed prefix, only
 * while AppConfig.isDebug is true.
 */
package com.solnevik.mooda.utils

import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.configs.AppConfig

object ToastHelper {

    fun show(text: String) {
        ToastUtils.showShort(text)
    }
    fun show(resId: Int) {
        ToastUtils.showShort(resId)
    }

    fun debugShow(text: String) {
        if (!AppConfig.isDebug) {
            return
        }
        show("测试：$text")
    }
}
