/*
 * Mutable request body holding an email, a new password and an OpenId, all nullable.
 */
package com.solnevik.mooda.beans.req

class BindEmailBody {
    var Email:String? = null
    var NewPassword:String? = null
    var OpenId:String? = null
}
