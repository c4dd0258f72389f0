/*
 * Data class around one MaterialBean.MaterialData item; postEvent sends this instance to
 * EventBus.getDefault().
 */
package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.MaterialBean
import org.greenrobot.eventbus.EventBus

data class ChoiceWallpaperEvent(
    val item: MaterialBean.MaterialData
){
    fun postEvent() = EventBus.getDefault().post(this@ChoiceWallpaperEvent)
}
