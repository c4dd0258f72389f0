/*
 * Pairs a nullable, reassignable material item with a nullable font File; postEvent posts it to
 * the default EventBus.
 */
package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.MaterialBean
import java.io.File
import org.greenrobot.eventbus.EventBus

data class ChangFontEvent(
    var item: MaterialBean.MaterialData?,
    val fontFile: File?,
) {
    fun postEvent() = EventBus.getDefault().post(this@ChangFontEvent)
}
