/*
 * Diary submission body whose fields all have defaults, so it can be built empty and then filled.
 */
package com.solnevik.mooda.beans.req

/**
 * 日记提交需要的数据类
 */
open class SubmitDiaryBody {
    var Id: Int? = null
    var FontDataId: Int = 0
    var FontType: Int = 0
    var OpenId: String = ""
    var FaceCode: String = ""
    var Title: String = ""
    var Content: String = ""
    var Time: String = ""
    var Week: String = ""
    /**
     * Only OpenId is checked, so a body with a title and content but no OpenId still counts as
     * empty.
     */
    fun isEmpty(): Boolean {
        return OpenId.isEmpty()
    }
}
