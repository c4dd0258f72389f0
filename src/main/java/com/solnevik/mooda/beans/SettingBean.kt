/*
 * Holds user settings: password protection and home bubbles are 1/0 flags, and each NoticeData
 * entry carries its own 1/0 Status; Gson reads noticeData from the JSON key NoticeData.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SettingBean(
    val Id: Int,
    var PasswordStatus: Int = 1,//1开启密码，0关闭
    var IsBubbles: Int = 0,//1开启，0关闭
    @SerializedName("NoticeData") val noticeData: MutableList<NoticeData?> = mutableListOf(),
) : Serializable {

    data class NoticeData(
        var Id: Int?,
        var Time: String?,
        var Content: String?,
        var Status: Int = 0,//0关闭 1开启
    ) : Serializable {
        /**
         * Only a Status of exactly 1 counts as open; any other value reads as closed.
         */
        fun isOpen(): Boolean = this.Status == 1
    }
}
