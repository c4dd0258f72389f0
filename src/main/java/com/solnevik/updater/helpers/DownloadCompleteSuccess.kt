/*
 * Success callback for the download-complete report; it logs a fixed line, then the raw response,
 * which may be null.
 */
package com.solnevik.updater.helpers

import android.util.Log

object DownloadCompleteSuccess : (String?) -> Unit {
    override fun invoke(result: String?) {
        Log.d("AppUnifyUpdater", "上报-下载安装包完成-成功")
        Log.d("AppUnifyUpdater", "result = $result")
    }
}
