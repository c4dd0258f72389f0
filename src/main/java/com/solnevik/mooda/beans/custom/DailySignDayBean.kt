/*
 * Describes one calendar day with mutable signed, selected, show-month and can-sign flags, all
 * false by default.
 */
package com.solnevik.mooda.beans.custom

import java.util.Calendar

data class DailySignDayBean(
    val calendar: Calendar,
    var isSigned: Boolean = false,//已签到
    var isSelected: Boolean = false,
    var isShowMonth: Boolean = false,
    var isCanSign: Boolean = false //是否可签到
)
