/*
 * A no-op callback that ignores its Long; it is syncNoteCoroutine's default onComplete.
 */
package com.solnevik.mooda.net

internal object SyncNoteLongCallback : (Long) -> Unit {
    override fun invoke(p1: Long) {
    }
}
