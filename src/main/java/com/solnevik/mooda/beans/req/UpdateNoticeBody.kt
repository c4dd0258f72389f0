/*
 * Notice update body whose noticeData is sent under NoticeData and starts as an empty mutable list
 * rather than null.
 */
package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName
import com.solnevik.mooda.beans.SettingBean

class UpdateNoticeBody {

    var OpenId: String? = null
    @SerializedName("NoticeData")
    var noticeData: MutableList<SettingBean.NoticeData> = ArrayList()
}
