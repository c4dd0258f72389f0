package com.solnevik.mooda.beans

import com.solnevik.mooda.beans.db.DiaryEntity

class DiaryEntityWrapper {
    /**
     * Fields below copy body's values once at construction; reassigning body leaves them
     * unchanged.
     */
    var body = DiaryEntity()
    var id = body.id
    var LocalId = body.localId
    var FaceCode = body.faceCode
    var Time = body.time
    var Title = body.title//标题
    var Content = body.content//内容
    var Week = body.week//week
    var LastUpdateTime = body.lastUpdateTime
    var userId = body.userId
    var ym = body.ym
    var FontDataId = body.fontDataId
    var FontType = body.fontType
    var IsDeleted = body.IsDeleted

    /**
     * Reads the current body, so unlike the copied fields it follows reassignment.
     */
    val isEmpty: Boolean
        get() = body.content.isEmpty()
}
