package com.solnevik.updater.helpers

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * What the download notification needs: the texts and ids in config, the system manager, and the
 * builder once the first notification was posted (null until then).
 */
class NotificationHelper(activity: Activity) {

    val context: Context = activity.applicationContext

    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    var builder: NotificationCompat.Builder? = null

    val config = Config(icon = context.applicationInfo.icon)

    class Config(
        val channelId: String = "app_update",
        val channelName: String = "应用更新",
        val notificationId: Int = 0x5570,
        val title: String = "正在下载新版本",
        val text: String = "0%",
        val progressTitle: String = "正在下载新版本",
        val completeTitle: String = "下载完成",
        val completeText: String = "点击安装",
        val icon: Int
    )
}
