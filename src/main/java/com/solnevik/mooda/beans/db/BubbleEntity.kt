package com.solnevik.mooda.beans.db

import io.objectbox.annotation.Entity

/**
 * 气泡
 */
@Entity
data class BubbleEntity(
    var Id: Int, //Id
    var localId: Long = 0,//本地Id
    var FaceCode: String, //情绪Code
    var Content: String?//气泡内容

)
