/** Stand-in for NiceKTX log helpers (not served): debug lines through Timber. */
package me.simple.ktx

import timber.log.Timber

private const val TAG = "NiceKTX"

fun logDebug(msg: String, tag: String = TAG) {
    Timber.tag(tag).d(msg)
}

fun String.logDebug() = logDebug(this)

fun logD(msg: String, tag: String = TAG) = logDebug(msg, tag)

@JvmName("logDOf")
fun String.logD(tag: String = TAG) = logDebug(this, tag)

fun logInfo(msg: String, tag: String = TAG) {
    Timber.tag(tag).i(msg)
}

fun logError(msg: String, tag: String = TAG) {
    Timber.tag(tag).e(msg)
}

/** Logs the throwable with its stack trace at error level. */
fun logError(e: Throwable, tag: String = TAG) {
    Timber.tag(tag).e(e)
}

fun Throwable.logError() = logError(this)
