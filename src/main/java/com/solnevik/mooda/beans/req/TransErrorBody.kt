/*
 * Data-class equality uses only OpenId and Type, not the Content fields set later.
 */
package com.solnevik.mooda.beans.req

data class TransErrorBody(
    val OpenId: String?,
    val Type: Int,
) {
    var Content: String? = null
    var CipherContent: String? = null
}
