package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.DayBean

/**
 * 按天维度单击事件
 */
data class DayViewClickEvent(
    val bean: DayBean?
)
