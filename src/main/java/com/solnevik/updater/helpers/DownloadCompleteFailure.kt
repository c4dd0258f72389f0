/*
 * Failure callback for the download-complete report; it logs and ignores the exception.
 */
package com.solnevik.updater.helpers

import android.util.Log

object DownloadCompleteFailure : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        Log.d("AppUnifyUpdater", "上报-下载安装包完成-失败")

    }
}
