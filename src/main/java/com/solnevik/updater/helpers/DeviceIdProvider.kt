package com.solnevik.updater.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The id the update server gets with each check and report: the device's ANDROID_ID, or an empty
 * string when the system has none.
 */
object DeviceIdProvider {

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
