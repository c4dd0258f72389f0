/*
 * Request body holding an OpenId and a Password, both nullable and unset by default.
 */
package com.solnevik.mooda.beans.req

class VerifyPwdBody {
    var OpenId: String? = null
    var Password: String? = null
}
