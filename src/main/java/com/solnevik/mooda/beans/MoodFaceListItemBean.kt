package com.solnevik.mooda.beans

import com.solnevik.mooda.beans.db.DiaryEntity
import java.util.Calendar

/**
 * 日记日历的实体
 * @param calendar 月份
 * @param dayList 天数
 */
data class MoodFaceListItemBean(val calendar: Calendar) {
    /**
     * dayList sits outside the constructor, so equals, hashCode and copy ignore it.
     */
    val dayList = mutableListOf<DayItemBean>()

    /**
     * item 的数据
     * @param date 那天的日期
     */
    data class DayItemBean(val calendar: Calendar) {
        //日期
        var date: String? = null

        //日记信息
        var diary: DiaryEntity? = null
    }
}
