/*
 * Builds an android.resource Uri from a package name and a resource id.
 */
package com.solnevik.mooda.utils

import android.net.Uri

object UriHelper {

    fun parseRaw(packageName: String, resId: Int): Uri {
        return Uri.parse("android.resource://$packageName/$resId")
    }
}
