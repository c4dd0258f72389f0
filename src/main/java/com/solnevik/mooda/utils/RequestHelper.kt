package com.solnevik.mooda.utils

import com.solnevik.mooda.App

/**
 * Keys sent with award requests.
 */
object RequestHelper {

    /** The key the server files the award under: the signed-in user's OpenId, null when signed out. */
    fun createKey(): String? = App.instance?.user?.openId
}
