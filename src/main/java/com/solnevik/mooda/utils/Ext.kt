/*
 * Coroutine launch helpers that catch any Exception thrown by the block, print it, cancel the
 * launched coroutine and then report the exception on the main thread; launchSafely only reorders
 * the parameters.
 */
package com.solnevik.mooda.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.launchSafe(
    block: suspend CoroutineScope.() -> Unit
    , onError: (e: Exception) -> Unit = {}
) = launch {
    try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
        // Here `this` is the launched coroutine's own scope, so only that job is cancelled, not
        // the caller's scope.
        this.cancel()
        // 协程已被取消，切回主线程回调时不能再被取消打断
        withContext(NonCancellable + Dispatchers.Main) {
            onError.invoke(e)
        }
    }
}

/**
 * launchSafe with the error callback first, so the block can trail the call.
 */
fun CoroutineScope.launchSafely(
    onError: (e: Exception) -> Unit = {},
    block: suspend CoroutineScope.() -> Unit
) = launchSafe(block, onError)
