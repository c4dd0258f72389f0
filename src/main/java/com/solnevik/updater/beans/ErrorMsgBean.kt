/*
 * A serializable error holder with a nullable code and message, defaulting to 0 and an empty
 * string.
 */
package com.solnevik.updater.beans

import androidx.annotation.Keep

@Keep
data class ErrorMsgBean(
    var code: Int? = 0,
    var message: String? = ""

)
