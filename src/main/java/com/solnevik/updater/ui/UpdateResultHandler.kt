package com.solnevik.updater.ui

import com.solnevik.updater.beans.UpdateInfoBean

/**
 * Receives the result of an update check.
 */
interface UpdateResultHandler {
    fun handleResult(result: UpdateInfoBean.Result?)
}
