package com.solnevik.mooda.beans.event

/**
 * Has no state, and postEvent publishes the instance on EventBus.getDefault().
 */
class UpdateMyStoryEvent {
    fun postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(this)
    }
}
