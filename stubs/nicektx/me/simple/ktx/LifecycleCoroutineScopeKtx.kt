/** Stand-in for NiceKTX coroutine helpers (not served): launchWhenCreated that hands exceptions to a callback. */
package me.simple.ktx

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.cancellation.CancellationException

fun LifecycleCoroutineScope.launchWhenCreated(
    onError: (Exception) -> Unit,
    block: suspend CoroutineScope.() -> Unit
): Job = launchWhenCreated {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onError(e)
    }
}

fun LifecycleCoroutineScope.launchSafeWhenCreated(
    onError: (Exception) -> Unit = {},
    block: suspend CoroutineScope.() -> Unit
): Job = launchWhenCreated(onError, block)
