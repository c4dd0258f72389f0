/*
 * Writes timestamped tracking events as lines of a text file. init must run first: it picks the
 * file, by default track.txt in the public Downloads directory, and recreates it empty. Each
 * onEvent call then appends one line, and does nothing while no file is set or the file is
 * missing.
 */
package com.solnevik.mooda.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 将埋点输入到文件
 */

class TrackToFileUtils {
    companion object {
        private var logFile: File? = null
        private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        private const val logFileName = "track.txt"


        fun init(context: Context, filePath: String? = null) {
            val logFilePath = if (filePath == null) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + logFileName
            } else {
                filePath
            }
            logFile = File(logFilePath)
            logFile?.let {
                // Deleting before creating means each init discards events logged earlier.
                if (it.exists()) it.delete()
                it.createNewFile()
            }

        }

        fun onEvent(event: String) {
            // Events sent before init, or after the file is removed, are dropped without any
            // error.
            if (logFile != null && logFile?.exists() == true) {
                val date = sdf.format(Date())
                logFile?.appendText("$date ---- $event\n")

            }
        }

        fun onEvent(event: String, label: String) {
            if (logFile != null && logFile?.exists() == true) {
                val date = sdf.format(Date())
                // The label is joined after the event with the same separator.
                logFile?.appendText("$date ---- $event ---- $label\n")
            }
        }

    }
}
