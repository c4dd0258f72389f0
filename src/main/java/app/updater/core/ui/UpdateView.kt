package app.updater.core.ui

import java.io.File

/**
 * What the update flow asks of its dialog: show the offer, then download progress, then install.
 */
interface UpdateView {
    fun setUpdateTitle(title: String)
    fun setUpdateContent(content: String)
    fun enableCancel()
    fun showDialog()
    fun setOnUpdateClick(onClick: () -> Unit)
    fun showDownloading()
    fun setDownloadProgress(max: Long, progress: Long)
    fun showInstall(apkFile: File)
    fun setForceUpdate(isForce: Boolean)
    fun dismissDialog()
}
