package com.solnevik.mooda.beans.req

import com.google.gson.annotations.SerializedName

data class ReportBody(
    @SerializedName("OpenId")
    val openId: String,
    @SerializedName("Id")
    val id: String,
    @SerializedName("Type")
    val type: Int, //类型  1撕开记录  2 评论回复
    @SerializedName("ReportType")
    val ReportType: Int //类型  举报原因(1色情低俗 2.轨道广告 3其他原因)
) {

    /**
     * Type takes a TYPE_* value and ReportType a REPORT_TYPE_* value. Type numbering here starts
     * at 1, unlike PostCommentBody.
     */
    companion object {
        const val TYPE_STAR = 1 //撕开记录
        const val TYPE_COMMENT = 2 //评论回复

        const val REPORT_TYPE_PORNOGRAPHIC = 1 //色情低俗
        const val REPORT_TYPE_RAIL = 2 //轨道广告
        const val REPORT_TYPE_OTHER = 3//其他原因
    }

}
