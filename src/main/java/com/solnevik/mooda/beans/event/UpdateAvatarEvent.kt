package com.solnevik.mooda.beans.event

/**
 * Holds no fields, and postEvent hands this instance to EventBus.getDefault().
 */
class UpdateAvatarEvent {
    fun postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(this)
    }
}
