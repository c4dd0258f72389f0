package com.solnevik.mooda.net

/**
 * No-op (Long) -> Unit callback, matching syncAllDiary's onComplete; discards the count.
 */
internal val SyncDiaryOnComplete = { num: Long -> }
