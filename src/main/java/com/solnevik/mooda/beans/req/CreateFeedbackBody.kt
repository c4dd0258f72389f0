/*
 * Mutable body carrying feedback Content text and an OpenId, both nullable.
 */
package com.solnevik.mooda.beans.req

class CreateFeedbackBody {
    var Content:String? = null
    var OpenId:String? = null
}
