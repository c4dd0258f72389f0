package com.solnevik.mooda.activities

import androidx.lifecycle.whenCreated

/**
 * Passes this activity and the loadSystemMsgs block to whenCreated.
 */
suspend fun MainActivity.loadSystemMsgList() {
    whenCreated { loadSystemMsgs() }
}
