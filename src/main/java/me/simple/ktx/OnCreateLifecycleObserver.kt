/*
 * Keeps data registered on the given EventBus from ON_CREATE to ON_DESTROY of the lifecycle it
 * observes. Each handler first checks isRegistered, so a subscriber that is already registered is
 * not registered again, and unregister runs only when data is registered.
 */
package me.simple.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.greenrobot.eventbus.EventBus

/**
 * EventBus 绑定 Activity 或者 Fragment 相关变量
 * @param data FragmentActivity或者Fragment
 */

class OnCreateLifecycleObserver<T>(val eventBus: EventBus, val data: T) : LifecycleObserver {

    /**
     * Skips registering if data registered itself earlier; EventBus throws on a second register.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (eventBus.isRegistered(data))
            return
        else
            eventBus.register(data)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (eventBus.isRegistered(data))
            eventBus.unregister(data)
        else
            return
    }
}
