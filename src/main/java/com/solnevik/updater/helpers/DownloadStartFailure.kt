/*
 * Failure callback for the download-start report; it logs and ignores the exception.
 */
package com.solnevik.updater.helpers

import android.util.Log

object DownloadStartFailure : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        Log.d("AppUnifyUpdater", "上报-开始下载安装包-失败")

    }
}
