package com.solnevik.mooda.beans.event

/**
 * Holds no state and posts itself through the default EventBus singleton.
 */
class UpdateDailyTaskEvent {
    fun postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(this)
    }
}
