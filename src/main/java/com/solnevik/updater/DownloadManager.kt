/*
 * Downloads an update APK on a worker thread into an "apk" folder under the app's external files
 * dir, or its internal files dir when that is null. The bytes go to a ".tmp" file that is renamed
 * to the final name only after the body is fully read and, when fileMd5 is given, its MD5 matches.
 * isComplete does both the cache check before downloading and the check after it. Callbacks from
 * the worker thread go through the one main-looper Handler. onStart, a cache hit and an empty url
 * run on the caller's thread.
 */
package com.solnevik.updater

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.blankj.utilcode.util.EncryptUtils
import com.solnevik.updater.beans.UpdateInfoBean
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the APK of an update result into the app's files and reports start, progress, the
 * finished file and cancellation on the main thread.
 */
object DownloadManager {

    /**
     * Created with the main looper, so posted callbacks run on the main thread whichever thread
     * posts them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Downloads [result]'s url. With useCache on, an APK of the same version already on disk (and
     * matching fileMd5 when one is given) is handed to [onSuccess] without downloading again. A
     * missing url or a failed download calls [onCancel]; the partial file is removed.
     */
    fun downloadApkWithResult(
        activity: Activity,
        result: UpdateInfoBean.Result,
        onStart: () -> Unit = DownloadManagerDownloadApkWithResult1,
        onProgress: ((current: Long, total: Long) -> Unit)? = null,
        onSuccess: (apkFile: File) -> Unit = {},
        onCancel: () -> Unit = DownloadManagerDownloadApkWithResult3
    ) {
        val url = result.url
        if (url.isNullOrEmpty()) {
            Log.e("SolneVikUnifyUpdater", "DownloadManager --- url is empty")
            onCancel()
            return
        }
        val dir = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "apk")
        dir.mkdirs()
        // The name carries both version fields, e.g. versionName "2.1" and versionCode 21 give
        // "update_2.1_21.apk". That is what lets a later call find the cached file.
        val apkFile = File(dir, "update_${result.versionName}_${result.versionCode}.apk")

        onStart()
        if (result.useCacheApk() && isComplete(apkFile, result.fileMd5)) {
            onSuccess(apkFile)
            return
        }

        Thread {
            // The final apkFile is produced only by the rename below, so a half-written download
            // is never taken for a cached APK.
            val tmpFile = File(dir, apkFile.name + ".tmp")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 15_000
                connection.readTimeout = 30_000
                try {
                    // Any non-2xx status is thrown into the catch below and ends as onCancel.
                    if (connection.responseCode !in 200..299) {
                        throw IllegalStateException("HTTP " + connection.responseCode)
                    }
                    // This is -1 when the server sends no length. The last post then reports
                    // current as total, e.g. 5,000,000 bytes read gives (5000000, 5000000).
                    val total = connection.contentLengthLong
                    var current = 0L
                    // Starting at 0 makes the first chunk post progress at once.
                    var lastPost = 0L
                    connection.inputStream.use { input ->
                        tmpFile.outputStream().use { output ->
                            val buffer = ByteArray(8 * 1024)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                current += read
                                // Progress is posted at most every 200 ms to keep the UI calm.
                                val now = System.currentTimeMillis()
                                if (onProgress != null && now - lastPost >= 200) {
                                    lastPost = now
                                    // This snapshot is needed because the posted lambda runs
                                    // later, while the loop keeps adding to current.
                                    val c = current
                                    mainHandler.post { onProgress(c, total) }
                                }
                            }
                        }
                    }
                    if (onProgress != null) {
                        val c = current
                        mainHandler.post { onProgress(c, if (total > 0) total else c) }
                    }
                } finally {
                    connection.disconnect()
                }
                if (!result.fileMd5.isNullOrEmpty() && !isComplete(tmpFile, result.fileMd5)) {
                    throw IllegalStateException("md5 mismatch")
                }
                // An old file is removed first, as File.renameTo does not reliably replace an
                // existing target.
                apkFile.delete()
                if (!tmpFile.renameTo(apkFile)) {
                    throw IllegalStateException("rename failed")
                }
                mainHandler.post { onSuccess(apkFile) }
            } catch (e: Exception) {
                Log.e("SolneVikUnifyUpdater", "DownloadManager --- download failed", e)
                // The partial file is removed on any failure, including an MD5 mismatch.
                tmpFile.delete()
                mainHandler.post { onCancel() }
            }
        }.start()
    }

    private fun isComplete(file: File, md5: String?): Boolean {
        // A missing or zero-length file counts as not complete, even when no MD5 is given.
        if (!file.exists() || file.length() == 0L) return false
        if (md5.isNullOrEmpty()) return true
        return EncryptUtils.encryptMD5File2String(file).equals(md5, ignoreCase = true)
    }
}
