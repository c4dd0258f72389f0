/*
 * Request body pairing an optional OpenId with an award Type code, such as those below.
 */
package com.solnevik.mooda.beans.req

data class AwardGoldBody(
    var OpenId:String? = null,
    var Type:Int,
){
    companion object{
        const val TYPE_ADD_DIARY = 1000 // 写了日记
        const val TYPE_ADD_NOTE = 1001
        const val TYPE_FINISH_NOTE = 1002
    }

}
