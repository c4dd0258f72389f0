/*
 * Carries one DiaryEntity and posts itself to the default EventBus through postEvent.
 */
package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.db.DiaryEntity
import org.greenrobot.eventbus.EventBus

data class AddOrUpdateDiaryEvent(
    val diary: DiaryEntity
){
    fun postEvent() = EventBus.getDefault().post(this@AddOrUpdateDiaryEvent)
}
