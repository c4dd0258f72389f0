/*
 * Request body carrying OpenId and NickName, both nullable and unset by default.
 */
package com.solnevik.mooda.beans.req

/**
 * 更新昵称
 */
class UpdateNickNameBody {

    var OpenId: String? = null
    var NickName: String? = null
}
