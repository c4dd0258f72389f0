/** Stand-in for NiceKTX EventBus helpers (not served): lifecycle-bound registering and posting on the default bus. */
package me.simple.ktx

import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/** Registers [owner] when it is created and unregisters it when it is destroyed. */
fun EventBus.registerOnCreate(owner: LifecycleOwner) {
    owner.lifecycle.addObserver(OnCreateLifecycleObserver(this, owner))
}

fun Any.postEvent() {
    EventBus.getDefault().post(this)
}

@JvmName("postEventOf")
fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
}
