package com.solnevik.mooda.net

/**
 * No-op callback taking no arguments, matching syncAllDiary's onError parameter.
 */
internal val SyncDiaryOnError = {}
