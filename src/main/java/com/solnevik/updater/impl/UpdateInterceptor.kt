/*
 * Decides how an update described by an UpdateInfoBean.Result reaches the user, and records what
 * happens along the way. When upType is 1, the APK downloads with no dialog and the installer
 * opens when it finishes. Otherwise the shared UpdateDialog is filled in and shown. Its action
 * then branches on fileType: open the URL through a browser chooser, open the app market, or
 * download the APK. For that download, the dialog follows progress, and for non-forced updates a
 * notification does too. Those download callbacks share one NotificationHelper whose builder is
 * created in the start callback and reused later; start, completion and cancelled installs are
 * sent through ReportHelper.
 */
package com.solnevik.updater.impl

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.google.gson.Gson

import com.solnevik.updater.DownloadManager
import com.solnevik.updater.ReqParams
import com.solnevik.updater.beans.ReportBody
import com.solnevik.updater.beans.UpdateInfoBean
import com.solnevik.updater.helpers.ApkInstaller
import com.solnevik.updater.helpers.DeviceIdProvider
import com.solnevik.updater.helpers.NotificationHelper
import com.solnevik.updater.helpers.ReportHelper
import com.solnevik.updater.ui.UpdateDialog
import com.solnevik.updater.ui.UpdateResultHandler

import me.simple.ktx.openMarket

/**
 * 更新拦截器，根据类型进行拦截
 */
internal class UpdateInterceptor(
    private val activity: Activity,
    private val dialog: UpdateDialog,
    private val reqParams: ReqParams
) : UpdateResultHandler {

    /**
     * A null result is logged and dropped, with no dialog, no download and no report.
     */
    override fun handleResult(result: UpdateInfoBean.Result?) {
        if (result == null) {
            Log.e("SolneVikUnifyUpdater", "UpdateInterceptor --- result is null")
            return
        }
        // The background path passes null for the progress callback and empty start and cancel
        // callbacks, so its only report is the cancelled-install one from the installer.
        if (result.upType == 1) {
            // 后台更新
            DownloadManager.downloadApkWithResult(
                activity,
                result,
                {
                    // start
                },
                null,
                { apkFile ->
                    // success
                    ApkInstaller.installApk(activity, apkFile) {
                        //取消安装
                        reportCancelInstall(result)
                    }
                },
                {
                    // cancel
                }
            )
        } else {
            // 弹框更新
            if (activity.isFinishing || activity.isDestroyed) {
                // Stops before touching the dialog, since a dialog shown on a finishing or
                // destroyed activity cannot be attached to a window.
                Log.e("SolneVikUnifyUpdater", "activity isDestroyed ")
                return
            }
            // The dialog is a constructor field, so repeated calls reuse one instance; reset
            // clears what an earlier result left before the new title, text and force flag are
            // applied.
            dialog.reset()
            //弹窗提示
            dialog.setTitle(result.title)
            dialog.setDescribe(result.describe)
            // The force flag also decides further down whether a notification is created and
            // whether the dialog is dismissed after its action.
            dialog.setForce(result.isForce())
            dialog.show()

            // The action registered here runs when the dialog's button is used; after the fileType
            // branch, the non-forced check at the end decides whether the dialog closes.
            dialog.setAction {
                when (result.fileType) {
                    1 -> {
                        //H5
                        val url = result.url
                        // With a null or empty URL nothing opens, but a non-forced dialog is still
                        // dismissed below.
                        val isUrlAvailable = url.isNullOrEmpty().not()
                        //下载地址可用
                        if (isUrlAvailable) {
                            // startActivity can throw, for example when no activity handles the
                            // intent; the exception is only printed and the flow carries on.
                            try {
                                val intent1 = Intent(Intent.ACTION_VIEW)
                                intent1.data = Uri.parse(url)
                                activity.startActivity(Intent.createChooser(intent1, "请选择浏览器"))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    2 -> {
                        //商店
                        val e = activity.openMarket()
                        // openMarket hands back an exception instead of throwing, and null means
                        // the market opened; a failure is only printed.
                        if (e != null) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        // 通知栏更新
                        val notifyInstance = if (result.isForce()) {
                            // Forced updates get no notification, so their progress is visible
                            // only in the dialog, which stays open.
                            null
                        } else {
                            NotificationHelper(activity)
                        }
                        DownloadManager.downloadApkWithResult(
                            activity,
                            result,
                            {
                                // Start callback: it creates the notification, reports the start
                                // and stores the report body locally.
                                dialog.onDownloadStart()
                                if (notifyInstance != null) {
                                    //弹出通知
                                    try {
                                        // Channels exist from Android O. Low importance with
                                        // lights and vibration off keeps the frequent progress
                                        // updates quiet, and recreating an existing channel does
                                        // not change it.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            val chan = NotificationChannel(
                                                notifyInstance.config.channelId,
                                                notifyInstance.config.channelName,
                                                NotificationManager.IMPORTANCE_LOW
                                            )
                                            chan.enableLights(false)
                                            chan.enableVibration(false)
                                            notifyInstance.notificationManager.createNotificationChannel(
                                                chan
                                            )
                                        }
                                        val notifyContext = notifyInstance.context
                                        // The app icon is drawn into a bitmap for the large icon.
                                        // A drawable with no intrinsic size reports -1,
                                        // createBitmap then throws, and the catch below absorbs
                                        // it, so no notification appears.
                                        val applicationIcon: Drawable = notifyContext.packageManager
                                            .getApplicationIcon(notifyContext.packageName)
                                        // A non-opaque icon needs ARGB_8888 to keep its
                                        // transparency; an opaque one uses RGB_565 at 2 bytes per
                                        // pixel instead of 4, so 192x192 takes 73,728 bytes
                                        // instead of 147,456.
                                        val largeIconPer =
                                            if (applicationIcon.opacity != PixelFormat.OPAQUE) {
                                                Bitmap.Config.ARGB_8888
                                            } else {
                                                Bitmap.Config.RGB_565
                                            }
                                        val bitmap = Bitmap.createBitmap(
                                            applicationIcon.intrinsicWidth,
                                            applicationIcon.intrinsicHeight,
                                            largeIconPer
                                        )
                                        val canvas = Canvas(bitmap)
                                        applicationIcon.setBounds(
                                            0,
                                            0,
                                            applicationIcon.intrinsicWidth,
                                            applicationIcon.intrinsicHeight
                                        )
                                        applicationIcon.draw(canvas)
                                        val builder =
                                            NotificationCompat.Builder(
                                                notifyContext,
                                                notifyInstance.config.channelId
                                            )
                                        builder.setContentTitle(notifyInstance.config.title)
                                        builder.setContentText(notifyInstance.config.text)
                                        builder.setSmallIcon(notifyInstance.config.icon)
                                        // Ongoing keeps the user from swiping the notification
                                        // away while the download runs; the completion step
                                        // removes this flag again.
                                        builder.setOngoing(true)
                                        builder.setAutoCancel(true)
                                        builder.setWhen(System.currentTimeMillis())
                                        // Storing the builder on the helper lets the progress and
                                        // success callbacks update the same notification; if
                                        // anything above threw, it stays null and those callbacks
                                        // skip their notification work.
                                        notifyInstance.builder = builder
                                        if (bitmap != null) {
                                            builder.setLargeIcon(bitmap)
                                        }
                                        // The same notificationId is used by the progress,
                                        // completion and cancel steps, so each one replaces or
                                        // removes this notification.
                                        notifyInstance.notificationManager.notify(
                                            notifyInstance.config.notificationId,
                                            builder.build()
                                        )
                                    } catch (e: Throwable) {
                                        e.printStackTrace()
                                    }
                                }
                                // The report pairs the running app's version from reqParams with
                                // the target version from the result, plus the device id and
                                // channel.
                                val mReportBody = ReportBody(
                                reqParams.appKey,
                                reqParams.versionName,
                                reqParams.versionCode.toString(),
                                result.versionName,
                                result.versionCode,
                                DeviceIdProvider.getDeviceId(activity),
                                channelId = reqParams.channel,
                                upType = result.upType,
                                fileType = result.fileType
                            )
                                // Unlike reportDownloadComplete, this report call also receives
                                // the activity.
                                ReportHelper.reportDownloadStart(activity, mReportBody)

                                //更新信息存本地
                                val gson = Gson()
                                val json = gson.toJson(mReportBody)
                                // The start report is kept as JSON under "update_info"; every new
                                // download start overwrites it, so only the latest attempt is
                                // stored.
                                val sp = activity.getSharedPreferences("yl_updater.xml", Context.MODE_PRIVATE)
                                sp.edit().putString("update_info", json).apply()
                            },
                            { current, total ->
                                dialog.updateProgress(total, current)
                                // Progress callback: the dialog receives total before current, the
                                // reverse of the callback's own order.
                                if (notifyInstance != null) {
                                    //通知栏更新中
                                    try {
                                        // A null builder means the start step failed before
                                        // assigning it, so progress only reaches the dialog.
                                        val builder = notifyInstance.builder
                                        if (builder != null) {
                                            // A total of zero or less leaves the text unchanged,
                                            // which avoids dividing by zero. Otherwise, 3,500,000
                                            // of 7,000,000 bytes gives "50%", and integer division
                                            // turns 6,999,999 of 7,000,000 into "99%".
                                            if (total > 0) {
                                                builder.setContentText(
                                                    String.format(
                                                        "%s%%",
                                                        current * 100 / total
                                                    )
                                                )
                                            }
                                            builder.setContentTitle(notifyInstance.config.progressTitle)
                                            // Byte counts are narrowed to Int for the progress
                                            // bar.
                                            builder.setProgress(total.toInt(), current.toInt(), false)
                                            builder.setWhen(System.currentTimeMillis())
                                            notifyInstance.notificationManager.notify(
                                                notifyInstance.config.notificationId,
                                                builder.build()
                                            )
                                        }
                                    } catch (e: Throwable) {
                                        e.printStackTrace()
                                    }
                                }
                            },
                            { apkFile ->
                                dialog.onDownloadComplete(apkFile)
                                //下载完成
                                if (notifyInstance != null) {
                                    //通知栏更新完成
                                    try {
                                        // The progress notification is removed first, and the same
                                        // id is reused below for the finished notification.
                                        notifyInstance.notificationManager.cancel(
                                            notifyInstance.config.notificationId
                                        )
                                        val builder1 = notifyInstance.builder
                                        if (builder1 != null) {
                                            val notifyContext = notifyInstance.context
                                            // Tapping the finished notification opens the
                                            // downloaded APK with the package-archive type.
                                            // NEW_TASK is needed because the launch comes from a
                                            // PendingIntent, outside any activity task.
                                            val intent = Intent(Intent.ACTION_VIEW)
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                val uriForFile: Uri =
                                                    FileProvider.getUriForFile(
                                                        notifyContext,
                                                        notifyContext.packageName + ".apkFileProvider",
                                                        apkFile
                                                    )
                                                // The read grant lets the installer open the content
                                                // URI.
                                                intent.addFlags(
                                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                                )
                                                intent.setDataAndType(
                                                    uriForFile,
                                                    "application/vnd.android.package-archive"
                                                )
                                            } else {
                                                intent.setDataAndType(
                                                    Uri.fromFile(apkFile),
                                                    "application/vnd.android.package-archive"
                                                )
                                            }
                                            // Request code 0 with FLAG_UPDATE_CURRENT means a
                                            // later completion replaces this intent's extras and
                                            // data instead of adding a second PendingIntent.
                                            // FLAG_IMMUTABLE is added only from Android M, the
                                            // level where it exists.
                                            val pendingIntent =
                                                PendingIntent.getActivity(
                                                    notifyInstance.context, 0,
                                                    intent,
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                                    } else {
                                                        PendingIntent.FLAG_UPDATE_CURRENT
                                                    }
                                                )
                                            builder1.setContentIntent(pendingIntent)
                                            builder1.setContentTitle(notifyInstance.config.completeTitle)
                                            builder1.setContentText(notifyInstance.config.completeText)
                                            // A zero max removes the progress bar from the
                                            // finished notification.
                                            builder1.setProgress(0, 0, false)
                                            // Asks for default sound, vibration and lights; on O
                                            // and later the low-importance channel's settings
                                            // govern instead.
                                            builder1.setDefaults(Notification.DEFAULT_ALL)
                                            val notification = builder1.build()
                                            // Assigning flags replaces every flag the builder set,
                                            // including the ongoing one, so the finished
                                            // notification can be dismissed and clears when
                                            // tapped.
                                            notification.flags = Notification.FLAG_AUTO_CANCEL
                                            notifyInstance.notificationManager.notify(
                                                notifyInstance.config.notificationId,
                                                notification
                                            )
                                        }
                                    } catch (e: Throwable) {
                                        e.printStackTrace()
                                    }
                                }
                                //上报下载安装包完成
                                val mReportBody = ReportBody(
                                    reqParams.appKey,
                                    reqParams.versionName,
                                    reqParams.versionCode.toString(),
                                    result.versionName,
                                    result.versionCode,
                                    DeviceIdProvider.getDeviceId(activity),
                                    channelId = reqParams.channel,
                                    upType = result.upType,
                                    fileType = result.fileType
                                )
                                // Reported before the installer opens, so it is sent whether or
                                // not the user goes on to install.
                                ReportHelper.reportDownloadComplete(mReportBody)
                                //安装
                                ApkInstaller.installApk(activity, apkFile) {
                                    //取消安装
                                    reportCancelInstall(result)
                                }
                            },
                            {
                                // cancel
                                dialog.dismiss()
                                // Cancel callback: the dialog is dismissed even for forced
                                // updates, and any notification is removed.
                                if (notifyInstance != null) {
                                    //通知栏更新取消
                                    try {
                                        notifyInstance.notificationManager.cancel(
                                            notifyInstance.config.notificationId
                                        )
                                    } catch (e: Throwable) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        )
                    }
                }
                // 非强制更新时，点击按钮后dialog消失
                if (!result.isForce()) {
                    // A forced dialog stays open after its action, so the user cannot get past it;
                    // a non-forced one closes as soon as the branch above returns, and download
                    // progress then shows only in the notification.
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * 上报点击取消安装
     */
    fun reportCancelInstall(result: UpdateInfoBean.Result) {
        // Builds the same fields as the start and completion reports. It is called from the
        // installer's cancel callback in both the background path and the dialog download path.
        val mReportBody = ReportBody(
            reqParams.appKey,
            reqParams.versionName,
            reqParams.versionCode.toString(),
            result.versionName,
            result.versionCode,
            DeviceIdProvider.getDeviceId(activity),
            channelId = reqParams.channel,
            upType = result.upType,
            fileType = result.fileType
        )
        ReportHelper.reportCancelInstall(mReportBody)
    }
}
