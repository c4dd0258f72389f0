package com.solnevik.mooda.beans.event

import com.solnevik.mooda.beans.db.DiaryEntity

/**
 * 选择日期事件
 */
data class DaySelectedEvent(var diary: DiaryEntity?)
