package com.solnevik.mooda.beans.event

/**
 * 修改设置中的周开始日之后的对象
 */
class ChangeWeekFirstDayEvent
