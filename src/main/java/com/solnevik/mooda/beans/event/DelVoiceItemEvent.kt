/*
 * Holds no data; postEvent posts this instance to EventBus.getDefault().
 */
package com.solnevik.mooda.beans.event

import org.greenrobot.eventbus.EventBus

class DelVoiceItemEvent {
    fun postEvent() = EventBus.getDefault().post(this)
}
