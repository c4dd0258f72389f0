/*
 * The three report functions differ only in the endpoint path and the pair of loggers they pass,
 * and RequestManager calls post directly for the update check. Both callbacks run on the worker
 * thread that post starts, not on the main thread, so a callback that touches views has to switch
 * threads itself.
 */
package com.solnevik.updater.helpers

import android.app.Activity
import app.network.http.client.factory.HttpFactory
import com.google.gson.Gson
import com.solnevik.updater.beans.ReportBody
import java.net.HttpURLConnection
import java.net.URL

/**
 * 上报更新过程：开始下载、下载完成、取消安装。Each report posts the body as JSON on its own thread,
 * to the one base URL, and hands the raw reply or the failure to the matching logger.
 */
object ReportHelper {

    fun reportDownloadStart(activity: Activity, body: ReportBody) {
        post("api/Update/ReportDownloadStart", body, DownloadStartSuccess, DownloadStartFailure)
    }

    fun reportDownloadComplete(body: ReportBody) {
        post("api/Update/ReportDownloadComplete", body, DownloadCompleteSuccess, DownloadCompleteFailure)
    }

    fun reportCancelInstall(body: ReportBody) {
        post("api/Update/ReportCancelInstall", body, CancelInstallSuccess, CancelInstallFailure)
    }

    /** Also the update check's request (RequestManager). */
    internal fun post(
        path: String,
        body: Any,
        onSuccess: (String?) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // A new thread is started for every call, so several reports can be in flight at once and
        // finish in any order.
        Thread {
            try {
                val connection = URL(HttpFactory.baseUrl() + path).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 15_000
                connection.readTimeout = 15_000
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                try {
                    // Kotlin's toByteArray encodes UTF-8 by default, which matches the charset in
                    // the header. Reading responseCode on the next line is what makes the
                    // connection send the request and wait for the reply.
                    connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
                    // Any status outside 2xx becomes an exception, so onSuccess only ever sees the
                    // body of a successful reply. For example, a 500 reaches onError as "HTTP
                    // 500".
                    if (connection.responseCode !in 200..299) {
                        throw IllegalStateException("HTTP " + connection.responseCode)
                    }
                    // onSuccess runs inside the try block, so an exception thrown by the callback
                    // itself is also passed to onError.
                    onSuccess(connection.inputStream.bufferedReader().use { it.readText() })
                } finally {
                    // The connection is closed on success, on an HTTP error and on a failed read.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // onError also receives failures from building the URL, from connecting, and from
                // timeouts after 15 s.
                onError(e)
            }
        }.start()
    }
}
