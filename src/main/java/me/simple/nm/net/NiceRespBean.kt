/*
 * Contract for network response beans: each subclass reports whether the request failed and
 * whether its payload is null or empty.
 */
package me.simple.nm.net

import androidx.annotation.Keep

@Keep //防止混淆
abstract class NiceRespBean {

    abstract fun isDefeated(): Boolean

    abstract fun dataIsNullOrEmpty(): Boolean
}
