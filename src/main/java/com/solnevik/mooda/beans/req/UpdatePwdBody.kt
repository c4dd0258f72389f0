/*
 * Password update body in which PasswordStatus defaults to 0 and Password stays nullable.
 */
package com.solnevik.mooda.beans.req

/**
 * 更新密码(开启关闭)
 */
class UpdatePwdBody {

    var OpenId: String? = null
    var PasswordStatus: Int = 0
    var Password: String? = null
}
