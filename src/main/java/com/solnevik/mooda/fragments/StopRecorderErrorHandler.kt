/*
 * Shows a retry toast when stopping the recorder fails.
 */
package com.solnevik.mooda.fragments

import com.blankj.utilcode.util.ToastUtils

val StopRecorderErrorHandler: (Throwable) -> Unit = {
    ToastUtils.showShort("录音失败，请重试")
}
