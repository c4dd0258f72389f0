/*
 * Resolves cache locations. It uses the app's external cache when storage is mounted and that
 * directory exists, otherwise internal cache, and keeps fonts in a "font" subfolder listed or
 * looked up by name.
 */
package com.solnevik.mooda.utils

import android.os.Environment
import com.solnevik.mooda.App
import java.io.File

object CacheHelper {
    
    fun getFileName(url: String): String {
        // With no slash, the index is -1 + 1 = 0, so the whole URL is returned.
        return url.substring(url.lastIndexOf("/") + 1)
    }

    fun getCacheDir(): File {
        var cacheDir: File
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            cacheDir = App.get().externalCacheDir ?: App.get().cacheDir
        } else {
            cacheDir = App.get().cacheDir
        }
        return cacheDir
    }

    fun getFontDir(): File {
        return File(getCacheDir(), "font")
    }

    fun getFontFileNames(): Array<String>? {
        return getFontDir().list()
    }

    fun getFontFile(name: String): File {
        return File(getFontDir(), name)
    }

}
