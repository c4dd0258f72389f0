/*
 * Registers data on ON_START and unregisters it on ON_STOP, so events are delivered only while the
 * lifecycle is started. The isRegistered checks let both handlers run safely even if data changed
 * its registration itself.
 */
package me.simple.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.greenrobot.eventbus.EventBus

class OnStartLifecycleObserver<T>(val eventBus: EventBus, val data: T) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (eventBus.isRegistered(data))
            return
        else
            eventBus.register(data)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (eventBus.isRegistered(data))
            eventBus.unregister(data)
        else
            return
    }
}
