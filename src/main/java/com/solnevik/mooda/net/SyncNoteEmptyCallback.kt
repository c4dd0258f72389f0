/*
 * A no-op callback that serves as syncNoteCoroutine's default onError.
 */
package com.solnevik.mooda.net

internal object SyncNoteEmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
