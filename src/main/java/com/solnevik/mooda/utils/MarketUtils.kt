package com.solnevik.mooda.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens an app's page in an app market: the maker's own market where the device has one, else
 * whichever market answers.
 */
object MarketUtils {

    /** Build.MANUFACTURER → the package of that maker's market. */
    val marketPackages = mapOf(
        "Xiaomi" to "com.xiaomi.market",
        "HUAWEI" to "com.huawei.appmarket",
        "HONOR" to "com.huawei.appmarket",
        "OPPO" to "com.oppo.market",
        "vivo" to "com.bbk.appstore",
        "Meizu" to "com.meizu.mstore"
    )

    /** The market page of [packageName]; with a null [marketPackage] any market may take it. */
    fun marketIntent(packageName: String, marketPackage: String?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).apply {
            marketPackage?.let { setPackage(it) }
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /** Starts [intent]; gives back the failure, or null when it started. */
    fun start(activity: Activity, intent: Intent): Exception? =
        try {
            activity.startActivity(intent)
            null
        } catch (e: Exception) {
            e
        }
}
