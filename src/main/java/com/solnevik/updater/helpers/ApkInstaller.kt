package com.solnevik.updater.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.simple.proxy.ARProxy
import com.simple.proxy.OnResultListener
import java.io.File

/**
 * Hands a downloaded APK to the system package installer.
 */
object ApkInstaller {

    private const val REQUEST_CODE_INSTALL = 0x1a7

    /**
     * Intent that opens [apkFile] in the package installer. From Android N the file goes through
     * the app's "<package>.apkFileProvider" FileProvider with read permission.
     */
    fun installIntent(context: Context, apkFile: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri: Uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".apkFileProvider",
                apkFile
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    /**
     * Starts the installer for [apkFile]. When the installer comes back without installing (the
     * user declined), [onCancel] runs. Activities that can't host a result listener start the
     * installer without one, so [onCancel] is never called for them.
     */
    fun installApk(activity: Activity, apkFile: File, onCancel: () -> Unit = InstallApkAction) {
        val intent = installIntent(activity, apkFile)
        try {
            if (activity is FragmentActivity) {
                // The installer reports its outcome only when asked for a result.
                intent.action = Intent.ACTION_INSTALL_PACKAGE
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
                ARProxy.with(activity)
                    .putExtras(intent)
                    .getResult(REQUEST_CODE_INSTALL, OnResultListener { _, resultCode, _ ->
                        if (resultCode != Activity.RESULT_OK) {
                            onCancel()
                        }
                    })
            } else {
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
