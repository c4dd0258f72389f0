/*
 * Reloads the system messages off the main thread, replaces the activity's systemMsgs contents,
 * refreshes the badge, and may open the message dialog.
 */
package com.solnevik.mooda.activities

import app.config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadSystemMsgs() {
    val result = withContext(Dispatchers.IO) {
        systemMsgListResult()
    }
    if (result.isDefeated()) {
        return
    }
    val list = result.data!!
    // Clearing and then adding keeps the same list object and replaces only its contents.
    systemMsgs.also {
        it.clear()
        it.addAll(list)
    }
    updateNewMsgBadge()
    // Show the dialog when the newest message differs from the stored one
    systemMsgs.takeIf { it.isNotEmpty() }?.last()?.also {
        // When no id is stored, the default is -1.
        val newestId = AppConfig.spConfig.getLong("newestSystemMsgId", -1)
        if (newestId != it.id) {
            showSystemMsgDialog()
        }
    }
}
