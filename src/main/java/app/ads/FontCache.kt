/*
 * Resolves a "font" folder under the external cache when storage is mounted, else the internal
 * cache.
 */
package app.ads

import android.os.Environment
import com.solnevik.mooda.App
import java.io.File

val fontDir: File
    get() {
        val root = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            App.instance!!.externalCacheDir ?: App.instance!!.cacheDir
        else
            App.instance!!.cacheDir
        return File(root, "font")
    }


/**
 * Null when the folder does not exist yet. Nothing here creates it.
 */
fun listFontFiles() = fontDir.list()

fun getFontFile(name: String) = File(fontDir, name)
