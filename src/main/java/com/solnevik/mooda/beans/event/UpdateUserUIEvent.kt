/*
 * Carries no data, and postEvent puts it on the default EventBus.
 */
package com.solnevik.mooda.beans.event

class UpdateUserUIEvent{
    fun postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(this)
    }
}
