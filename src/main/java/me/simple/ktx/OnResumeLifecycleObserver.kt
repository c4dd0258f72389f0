/*
 * Registers data on ON_RESUME and unregisters it on ON_PAUSE, so the subscriber receives events
 * only while the lifecycle is resumed. The isRegistered checks keep each call from repeating a
 * registration or removing one that is absent.
 */
package me.simple.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.greenrobot.eventbus.EventBus

class OnResumeLifecycleObserver<T>(val eventBus: EventBus, val data: T) : LifecycleObserver {

    /**
     * Runs on every pause, so a lifecycle that resumes again is registered once more.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (eventBus.isRegistered(data))
            eventBus.unregister(data)
        else
            return
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (eventBus.isRegistered(data))
            return
        else
            eventBus.register(data)
    }
}
