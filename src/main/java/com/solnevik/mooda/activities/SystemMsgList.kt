package com.solnevik.mooda.activities

import d.b.a.j_2

/**
 * Passes this activity and the loadSystemMsgs block to j_2.i_2.a.
 */
suspend fun MainActivity.loadSystemMsgList() {
    j_2.i_2.a(this) { loadSystemMsgs() }
}
