/*
 * Success callback for the download-start report; it logs a fixed line, then the raw response,
 * which may be null.
 */
package com.solnevik.updater.helpers

import android.util.Log

object DownloadStartSuccess : (String?) -> Unit {
    override fun invoke(result: String?) {
        Log.d("AppUnifyUpdater", "上报-开始下载安装包-成功")
        Log.d("AppUnifyUpdater", "result = $result")
    }
}
