package com.solnevik.mooda.dialogs

import com.solnevik.mooda.configs.AppConfig

/**
 * State of the limited-discount dialog kept between openings: the remaining count and the day it was last closed.
 */
object DonateStore {
    private const val KEY_RESIDUE_NUM = "donate_residue_num"
    private const val KEY_CLOSE_TIME = "donate_close_time"

    fun residueNum(): Long = AppConfig.spConfig.getLong(KEY_RESIDUE_NUM, LimitDiscountVipDialog.DEFAULT_COUNT.toLong())

    fun residueNum(num: Long) = AppConfig.spConfig.put(KEY_RESIDUE_NUM, num)

    fun preCloseTime(): String = AppConfig.spConfig.getString(KEY_CLOSE_TIME, "")

    fun closeTime(time: String) = AppConfig.spConfig.put(KEY_CLOSE_TIME, time)
}
