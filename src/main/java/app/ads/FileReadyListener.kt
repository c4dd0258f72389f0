/*
 * Adapts an OkDownload listener so its caller only hears of a finished download, and gets the file
 * once the task completes with that file present on disk.
 */
package app.ads

import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.listener.DownloadListener3
import java.io.File

/**
 * Cancel, error and retry end without calling onFileReady, so a caller can't tell a failed
 * download from one still running.
 */
class FileReadyListener(val onFileReady: (File)->Unit): DownloadListener3() {

    override fun canceled(task: DownloadTask) {
    }

    override fun started(task: DownloadTask) {
    }

    override fun warn(task: DownloadTask) {
    }

    /**
     * onFileReady runs only when task.file is non-null and exists. Every other override here does
     * nothing.
     */
    override fun completed(task: DownloadTask) {
        if(task.file?.exists() == true) {
            onFileReady(task.file!!)
        }
    }

    override fun error(task: DownloadTask, e: Exception) {
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
    }

    override fun connected(
        task: DownloadTask,
        blockIndex: Int,
        currentOffset: Long,
        totalLength: Long
    ) {


    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
    }
}
