/*
 * Holds the parsed update response: a success flag, an optional error and a Result describing the
 * offered build. The companion constants name the upType and fileType codes. @Keep keeps the field
 * names, which Gson relies on when it fills this class by reflection.
 */
package com.solnevik.updater.beans

import androidx.annotation.Keep

@Keep
data class UpdateInfoBean(
    var result: Result? = null,
    var success: Boolean? = false,
    var error: ErrorMsgBean? = null,
) {

    @Keep
    data class Result(
        var title: String?,
        var describe: String?,
        val url: String?,
        val fileMd5: String?,
        val upType: Int = 2,
        val fileType: Int = 0,
        val versionName: String,
        val versionCode: String,
        val useCache: Int = 1
    ) {
        /**
         * Only upType 0 counts as forced, so the default of 2 is not forced.
         */
        fun isForce(): Boolean {
            return upType == UpdateInfoBean.UP_TYPE_FORCE
        }

        /**
         * Any value other than 1, for example 0, turns off reuse of a cached APK.
         */
        fun useCacheApk(): Boolean {
            return useCache == 1
        }
    }

    companion object {
        const val UP_TYPE_FORCE = 0
        const val UP_TYPE_BACK = 1
        const val UP_TYPE_NORMAL = 2

        const val FILE_TYPE_INNER = 0
        const val FILE_TYPE_WEB = 1
        const val FILE_TYPE_MARKET = 2
    }
}
