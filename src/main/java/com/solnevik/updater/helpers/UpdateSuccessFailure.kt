/*
 * Failure callback for the upgrade-success report; it logs and ignores the exception.
 */
package com.solnevik.updater.helpers

import android.util.Log

object UpdateSuccessFailure : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        Log.d("AppUnifyUpdater", "上报-升级成功-失败")
    }
}
