/*
 * Channel package codes kept as string constants for channel comparisons.
 */
package com.solnevik.mooda.configs

object ChannelConfig {

    /**
     * 渠道包
     */
    const val ALI_PPZS = "3310"

    const val QIHU_360 = "3307"

    const val HUA_WEI = "3301"

    const val SO_GOU = "3312"
}
