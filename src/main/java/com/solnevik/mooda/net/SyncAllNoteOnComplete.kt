package com.solnevik.mooda.net

/**
 * No-op (Long) -> Unit callback, matching syncAllNote's onComplete; ignores the count.
 */
internal val SyncAllNoteOnComplete = { num: Long -> }
