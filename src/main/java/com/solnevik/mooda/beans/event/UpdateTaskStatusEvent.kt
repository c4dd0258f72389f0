package com.solnevik.mooda.beans.event

/**
 * Holds no fields, and calling postEvent delivers it through the default EventBus.
 */
class UpdateTaskStatusEvent{
    fun postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(this)
    }
}
