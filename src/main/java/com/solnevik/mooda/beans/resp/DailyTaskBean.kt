/*
 * Holds one group of tasks parsed by Gson: an id, an optional name and an optional list of
 * TaskData entries. Each TaskData describes one task's reward, progress and ordering. Its key
 * string can be compared with the KEY_ constants to tell task kinds apart.
 */
package com.solnevik.mooda.beans.resp

import com.google.gson.annotations.SerializedName

/**
 * <b>Description:</b>  任务列表
 */
data class DailyTaskBean(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("TaskData")
    val taskData: List<TaskData>?
) {
    /**
     * Each value must match, exactly and with the same case, the Key string sent in TaskData for a
     * comparison with it to succeed.
     */
    companion object {
        /** 签到任务Key */
        const val KEY_SIGN = "SignIn"

        /** 推送开关Key */
        const val KEY_PUSH_SWITCH = "OpenPush"

        /** 创建小报Key */
        const val KEY_ADD_NOTE = "CreateNotes"

        /** 完成小报Key */
        const val KEY_FINISH_NOTE = "CompletedNotes"

        /** 创建星星秘密Key */
        const val KEY_ADD_STAR = "CreateSecret"

        /** 获得星星秘密Key */
        const val KEY_GET_STAR = "GetSecret"

        /** 点赞星星秘密Key */
        const val KEY_LIKE_STAR = "SecretLike"


        /** 评论星星秘密Key */
        const val KEY_COMMENT_STAR = "SecretComments"

        /** 创建日记Key */
        const val KEY_ADD_DIARY = "CreateDiary"

        /** 分享Key */
        const val KEY_SHARE = "Share"

    }

    /**
     * Being a data class, it takes equals, hashCode and copy from all thirteen properties. exp and
     * goldNum are Long, so values beyond the Int range still parse without loss.
     */
    data class TaskData(
        // 任务Id
        @SerializedName("Id")
        val id: String,
        // 任务key
        @SerializedName("Key")
        val key: String,

        // 奖励名称
        @SerializedName("Name")
        val name: String,

        // 奖励描述
        @SerializedName("Remarks")
        val remarks: String?,

        // 图标链接
        @SerializedName("Picture")
        val picture: String?,

        // 等级经验
        @SerializedName("Exp")
        val exp: Long,

        // 奖励金币
        @SerializedName("GoldNum")
        val goldNum: Long,

        // 完成所需努力天数
        @SerializedName("DayNum")
        val dayNum: Int,

        // 是否单次性任务
        @SerializedName("IsOneTime")
        val isOneTime: Boolean,

        // 排序
        @SerializedName("Sort")
        val sort: Int,

        // 完成次数
        @SerializedName("CompleteNum")
        val completeNum: Int,

        // 是否完成任务
        @SerializedName("IsComplete")
        val isComplete: Boolean,

        // 签到天数
        @SerializedName("SignInDays")
        val signInDays: Int,
    )
}
