/*
 * Requests version information from App.apis, then on the main thread checks that the response
 * succeeded and carries data.
 */
package com.solnevik.mooda.ui

import com.solnevik.mooda.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.getVersionRequest() {
    val info = App.apis.getVersion()
    withContext(Dispatchers.Main) {
        if (!info.isDefeated() && !info.dataIsNullOrEmpty()) {

        }
    }
}
