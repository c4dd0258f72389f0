/*
 * Bundles a File with a duration string and can post itself on the default EventBus.
 */
package com.solnevik.mooda.beans.event

import java.io.File

data class RecordVoiceEvent(val file:File,val duration:String){
    fun postEvent(){
        org.greenrobot.eventbus.EventBus.getDefault().post(this)
    }
}
