/*
 * Shows an app update prompt as a full-width dialog that implements UpdateView, so the update flow
 * drives it through that interface. The caller sets the title and text, sets the update handler,
 * and then shows the dialog. During a download, the update button gives way to a progress bar that
 * receives byte counts. When the APK is ready, an install button appears and hands the file to
 * FileHelper.installApk. Force mode removes every way to close the dialog.
 */
package com.solnevik.updater.impl

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.updater.core.helpers.FileHelper
import app.updater.core.ui.UpdateView
import com.solnevik.updater.R
import com.solnevik.updater.views.NumberProgressBar
import java.io.File

class UpdateDialog(context: Context) : Dialog(context, R.style.UpdateDialog), UpdateView {

    /**
     * Each view is looked up on first access and the result is cached, even when it is null. First
     * access must therefore come after onCreate has inflated the layout.
     */
    private val titleView: TextView? by lazy {
        findViewById<TextView>(R.id.tvTitle)
    }

    private val contentView: TextView? by lazy {
        findViewById<TextView>(R.id.tvContent)
    }
    private val updateButton: View? by lazy {
        findViewById<View>(R.id.btnUpdate)
    }

    private val cancelView: TextView? by lazy {
        findViewById<TextView>(R.id.tvCancel)
    }

    private val progressBar: NumberProgressBar? by lazy {
        findViewById<NumberProgressBar>(R.id.pbDownload)
    }


    private val installButton: View? by lazy {
        findViewById<View>(R.id.btnInstall)
    }


    override fun setUpdateTitle(title: String) {
        this.titleView?.text = title
    }

    override fun setUpdateContent(content: String) {
        this.contentView?.text = content
    }

    override fun enableCancel() {
        // Tapping the cancel label does nothing until this is called; after that, each tap
        // dismisses the dialog.
        this.cancelView?.setOnClickListener { onCancelClick(this, it) }
    }

    override fun showDialog() {
        this.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yl_dialog_update)
        window?.attributes?.also {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
        }
    }



    override fun setOnUpdateClick(onClick: () -> Unit) {
        this.updateButton?.setOnClickListener {
            onUpdateClick(onClick, it)
        }
    }

    override fun showDownloading() {
        // Once the update button is hidden, it cannot be tapped again while the download runs.
        this.updateButton?.visibility = View.GONE
        this.progressBar?.visibility = View.VISIBLE
    }

    override fun setDownloadProgress(max: Long, progress: Long) {
        this.progressBar?.let {
            it.setMax(max)
            it.setProgress(progress)
        }
    }

    override fun showInstall(apkFile: File) {
        this.installButton?.visibility = View.VISIBLE
        // Each call replaces the listener, so a tap installs the most recently passed file.
        this.installButton?.setOnClickListener { onInstallClick(this, apkFile, it) }
    }

    override fun setForceUpdate(isForce: Boolean) {
        // 强制更新时不能被关闭
        if(isForce)setCancelable(false)
        // The !! throws if the cancel label is missing. Passing false does not call
        // setCancelable(true), so an earlier false setting remains.
        this.cancelView!!.visibility = if(isForce)View.GONE else View.VISIBLE
    }

    override fun dismissDialog() {
        this.dismiss()
    }

    companion object {

        /**
         * None of these helpers reads the clicked view.
         */
        private fun onUpdateClick(onClick: () -> Unit, v: View) {
            onClick()
        }

        private fun onCancelClick(dialog: UpdateDialog, v: View) {
            dialog.dismiss()
        }

        private fun onInstallClick(dialog: UpdateDialog, file: File, v: View) {
            FileHelper.installApk(dialog.context, file)
        }


    }
}
