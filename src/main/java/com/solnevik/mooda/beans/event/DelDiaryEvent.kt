package com.solnevik.mooda.beans.event

import org.greenrobot.eventbus.EventBus

/**
 * Posted after a diary was deleted. Local diaries are matched by [localId]; the older server list
 * screens match the server [id] instead.
 */
class DelDiaryEvent(var localId: String? = null) {
    var id: Int = 0

    fun postEvent() = EventBus.getDefault().post(this)
}
