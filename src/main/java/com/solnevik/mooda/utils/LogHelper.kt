/*
 * Writes messages to logcat at debug level under one fixed tag; debug() drops them while isDebug
 * is false, and release() always writes.
 */
package com.solnevik.mooda.utils

import android.annotation.SuppressLint
import android.util.Log

@SuppressLint("LogNotTimber")
object LogHelper {
    private val isDebug = false
    private const val TAG = "Mooda"

    fun debug(msg: String) {
        if (!isDebug) {
            return
        }
        Log.d(TAG, msg)
    }

    fun release(msg: String) {
        Log.d(TAG, msg)
    }

}
