/*
 * Failure callback for the cancel-install report; it logs and ignores the exception.
 */
package com.solnevik.updater.helpers

import android.util.Log

object CancelInstallFailure: (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        Log.d("AppUnifyUpdater", "上报-点击了取消安装-失败")
    }
}
