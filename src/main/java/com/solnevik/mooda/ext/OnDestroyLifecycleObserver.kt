/*
 * The job starts in the constructor even if the observer is never added to a lifecycle. onDestroy
 * runs only after the observer is registered with addObserver, and if the job has already
 * finished, cancel has no effect.
 */
package com.solnevik.mooda.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] in [scope] right away and cancels the job when the observed lifecycle is destroyed.
 */
class OnDestroyLifecycleObserver(
    scope: LifecycleCoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
) : LifecycleObserver {
    private var mJob: Job? = null

    init {

        mJob = scope.launch(context, start, block)

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mJob?.cancel()
    }

}
