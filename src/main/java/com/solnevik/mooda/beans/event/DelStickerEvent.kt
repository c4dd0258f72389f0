/*
 * Carries one code string; postEvent posts this instance to the default EventBus.
 */
package com.solnevik.mooda.beans.event

import org.greenrobot.eventbus.EventBus

data class DelStickerEvent(
    val code: String
){
    fun postEvent() = EventBus.getDefault().post(this@DelStickerEvent)
}
