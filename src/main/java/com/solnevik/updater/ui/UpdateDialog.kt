package com.solnevik.updater.ui

import android.content.Context
import java.io.File

/**
 * The update dialog as UpdateInterceptor drives it, shown through the updater's own dialog
 * (impl.UpdateDialog). reset() starts a fresh one, so a reused instance keeps no old progress;
 * the texts wait until show(), when the dialog has its views.
 */
class UpdateDialog(private val context: Context) {

    private var view = com.solnevik.updater.impl.UpdateDialog(context)
    private var title = ""
    private var describe = ""
    private var isForce = false
    private var action: () -> Unit = {}

    fun reset() {
        view.dismissDialog()
        view = com.solnevik.updater.impl.UpdateDialog(context)
        title = ""
        describe = ""
        isForce = false
        action = {}
    }

    fun setTitle(title: String?) {
        this.title = title ?: ""
    }

    fun setDescribe(describe: String?) {
        this.describe = describe ?: ""
    }

    /** A forced update can't be dismissed; otherwise a cancel button is offered. */
    fun setForce(isForce: Boolean) {
        this.isForce = isForce
    }

    fun setAction(action: () -> Unit) {
        this.action = action
        view.setOnUpdateClick { this.action() }
    }

    /** The texts are applied once the dialog has its views. */
    fun show() {
        view.showDialog()
        view.setUpdateTitle(title)
        view.setUpdateContent(describe)
        view.setForceUpdate(isForce)
        if (!isForce) view.enableCancel()
        view.setOnUpdateClick { action() }
    }

    fun onDownloadStart() = view.showDownloading()

    fun updateProgress(total: Long, current: Long) = view.setDownloadProgress(total, current)

    fun onDownloadComplete(apkFile: File) = view.showInstall(apkFile)

    fun dismiss() = view.dismissDialog()
}
