/*
 * Carries no data; postEvent publishes this instance on the default EventBus.
 */
package com.solnevik.mooda.beans.event

import org.greenrobot.eventbus.EventBus

class CheckUnReadMsgEvent{
    fun postEvent() = EventBus.getDefault().post(this@CheckUnReadMsgEvent)
}
