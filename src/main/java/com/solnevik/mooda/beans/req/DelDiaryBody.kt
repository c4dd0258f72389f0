/*
 * Mutable body naming a diary Id and an OpenId for a delete request.
 */
package com.solnevik.mooda.beans.req

class DelDiaryBody {
    var Id:String? = null //日记id
    var OpenId:String? = null //openId
}
