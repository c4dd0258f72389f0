/*
 * Plain class, not a data class, so equality is by identity; it holds one
 * DiaryWallpaperDefaultItem and postEvent posts it to the default EventBus.
 */
package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.item.DiaryWallpaperDefaultItem
import org.greenrobot.eventbus.EventBus

class ChoiceDefaultWallpaperEvent(val item: DiaryWallpaperDefaultItem) {
    fun postEvent() = EventBus.getDefault().post(this@ChoiceDefaultWallpaperEvent)
}
