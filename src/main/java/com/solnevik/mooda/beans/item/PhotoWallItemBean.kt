/*
 * Groups untyped diary entries under one month's Calendar.
 */
package com.solnevik.mooda.beans.item

import java.util.ArrayList
import java.util.Calendar

/**
 * 照片墙item bean
 */
data class PhotoWallItemBean(
    val monthCalendar: Calendar,
) {

    /**
     * Declared outside the constructor, so data-class equals and hashCode ignore this list.
     */
    val diaryList: MutableList<Any> = ArrayList()

}
