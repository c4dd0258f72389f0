/*
 * Holds no fields, and postEvent publishes it on the imported default EventBus.
 */
package com.solnevik.mooda.beans.event

import org.greenrobot.eventbus.EventBus

class UpdateUserEvent {

    fun postEvent(){
        EventBus.getDefault().post(this)
    }
}
