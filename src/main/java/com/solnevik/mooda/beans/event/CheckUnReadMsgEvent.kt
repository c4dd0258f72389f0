package com.solnevik.mooda.beans.event

import n.b.b.EventBus

class CheckUnReadMsgEvent{
    /**
     * Plain class, so two instances never compare equal to each other.
     */
    fun postEvent() = EventBus.getDefault().post(this@CheckUnReadMsgEvent)
}
