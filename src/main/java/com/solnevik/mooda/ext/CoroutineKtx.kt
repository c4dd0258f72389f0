package com.solnevik.mooda.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.net.NetHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers

/**
 * 与界面共存亡
 */
fun LifecycleOwner.launchWithMain(
    context: CoroutineContext = CoroutineExceptionHandler { _, exception ->
        NetHelper.showError(exception)
    },
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) {
    // Block runs on the main thread; passing a custom context replaces the default handler that
    // reports errors through NetHelper.showError.
    lifecycle.addObserver(
        OnDestroyLifecycleObserver(this.lifecycleScope, context + Dispatchers.Main, start, block)
    )
}

/**
 * A request tied to the screen. A failure goes to [onError] when one is given; otherwise it is
 * reported, with a toast only when [showError] is true.
 */
fun LifecycleOwner.launchRequest(
    showError: Boolean = true,
    onError: ((e: Throwable) -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit
) {
    launchWithMain(CoroutineExceptionHandler { _, exception ->
        if (onError != null) {
            onError.invoke(exception)
        } else {
            NetErrorHandler.handleError(exception, showError)
        }
    }, block = block)
}
