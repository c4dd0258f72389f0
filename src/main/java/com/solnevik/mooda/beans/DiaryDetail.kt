/*
 * Holds one diary entry's display fields; Title and Content may be null, and both font fields
 * default to 0.
 */
package com.solnevik.mooda.beans

data class DiaryDetail(
    var Id: String,
    var Title: String?,
    var Content: String?,
    var FaceCode: String,
    var Week: String,
    var Time: String,
    var FontDataId: Int = 0,
    var FontType: Int = 0
)
