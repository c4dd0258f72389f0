/*
 * Builds a blank DiaryEntity as body and copies each of its fields into its own mutable property
 * when the wrapper is constructed.
 */
package com.solnevik.mooda.beans

import com.solnevik.mooda.beans.db.DiaryEntity

class DiaryEntityWrapper {
    var body = DiaryEntity(LocalId = "", FaceCode = "", Title = "", Content = "", Time = "", ym = null, Week = "", LastUpdateTime = 0, userId = 0)
    /**
     * Each property takes its value once, at construction, so assigning to it leaves body
     * unchanged, and replacing body does not refresh it.
     */
    var id = body.id
    var LocalId = body.LocalId
    var FaceCode = body.FaceCode
    var Time = body.Time
    var Title = body.Title//标题
    var Content = body.Content//内容
    var Week = body.Week//week
    var LastUpdateTime = body.LastUpdateTime
    var userId = body.userId
    var ym = body.ym
    var FontDataId = body.FontDataId
    var FontType = body.FontType
    var IsDeleted = body.IsDeleted

    /**
     * Reads body.Content rather than the copied Content property, so only the entity decides
     * emptiness.
     */
    val isEmpty: Boolean
        get() = body.Content.isEmpty()
}
