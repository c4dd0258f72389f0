package com.solnevik.mooda.beans.event

/**
 * Holds no data, and postEvent sends this instance to the shared default EventBus.
 */
class UpdateMedalEvent {
    fun postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(this)
    }
}
