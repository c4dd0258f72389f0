/*
 * Request body holding an OpenId and an Int IsBubbles flag that defaults to 0.
 */
package com.solnevik.mooda.beans.req

class UpdateBubblesBody {

    var OpenId: String? = null
    var IsBubbles: Int = 0
}
