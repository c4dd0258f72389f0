/*
 * Holds one MaterialBean.MaterialData item and declares no postEvent helper.
 */
package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.MaterialBean

data class AddStickerEvent(
    val item: MaterialBean.MaterialData
)
