/*
 * Holds no data and posts itself on the shared default EventBus.
 */
package com.solnevik.mooda.beans.event

class SetDefaultFontEvent{
    fun postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(this)
    }
}
