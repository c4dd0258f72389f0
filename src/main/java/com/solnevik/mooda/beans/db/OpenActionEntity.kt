package com.solnevik.mooda.beans.db

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * id Id
 * openId 首页活动ID
 * time 日期
 * num 点击次数
 */
@Entity
data class OpenActionEntity(
    @Id var Id: Long = 0,
    val openId:String, //首页活动ID
    val time:String, //日期
    var num:Int //点击次数
)
