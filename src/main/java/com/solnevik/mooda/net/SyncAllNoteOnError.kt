package com.solnevik.mooda.net

/**
 * No-op callback taking no arguments, matching syncAllNote's onError parameter.
 */
internal val SyncAllNoteOnError = {}
