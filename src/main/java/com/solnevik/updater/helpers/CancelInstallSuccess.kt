/*
 * Success callback for the cancel-install report; it logs a fixed line, then the raw response,
 * which may be null.
 */
package com.solnevik.updater.helpers

import android.util.Log

object CancelInstallSuccess : (String?) -> Unit {
    override fun invoke(result: String?) {
        Log.d("AppUnifyUpdater", "上报-点击了取消安装-成功")
        Log.d("AppUnifyUpdater", "result = $result")
    }
}
