package com.solnevik.mooda.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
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
