/*
 * Fetches version info off the main thread, copies its free-VIP flag into the app's current user
 * and refreshes user info, then, when an update is allowed, shows a dialog whose action opens this
 * app's page in a store. If a specific store package is installed, its own details link is used;
 * otherwise a generic market link is used. The event logging at the end runs after every
 * successful request, whether or not the dialog was shown. App.instance and its user must be
 * non-null, or the !! operators throw.
 */
package com.solnevik.mooda.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.dialog.UpdateDialog
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import me.simple.ktx.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 检查更新
 */
suspend fun MainActivity.checkVersion() {
    val req = withContext(Dispatchers.IO) { App.mainApi.getVersion() }
    // A failed request changes nothing: no user update, no dialog and no events.
    if(req.isFailure()) return
    val data = req.data!!
    val user = App.instance!!.user!!
    user.isFreeVip = data.isFree
    // The user is written back through App.instance before updateUserInfo runs.
    App.instance!!.user = user
    updateUserInfo()
    val title = data.Title
    val content = data.Description ?: ""
    val status = data.Status
    if (data.canUpdate()) {
        UpdateDialog(this, content, status) {
            // 已安装vivo应用商店时跳转到商店详情页，否则打开应用市场
            val isVivoInstalled = try {
                // This throws NameNotFoundException when the package is absent, which yields
                // false; the version code itself is discarded.
                packageManager.getPackageInfo("com.bbk.appstore", PackageManager.GET_ACTIVITIES).versionCode
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (isVivoInstalled) {
                val detailIntent = Intent()
                detailIntent.data = Uri.parse("vivomarket://details?id=$packageName&th_name=self_update")
                detailIntent.setPackage("com.bbk.appstore")
                // NEW_TASK starts the store in its own task; CLEAR_TOP drops activities above an
                // existing instance of the target.
                detailIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK;
                startActivity(detailIntent)
            } else {
                val context = this@checkVersion
                val packageName = context.packageName
                try {
                    val detailIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=$packageName"
                        )
                    )
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(detailIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.show()
    }
    // The same event goes to the debug log, two analytics SDKs and Timber.
    logDebug(
        "OK.Promptupdate.C ---- Promptupdate.IM",
        "MaiDian"
    )
    TCAgent.onEvent(App.instance!!, "OK.Promptupdate.C", "Promptupdate.IM")
    MobclickAgent.onEvent(App.instance!!, "OK.Promptupdate.C", "Promptupdate.IM");
    Timber.d("OK.Promptupdate.C ---- Promptupdate.IM")
}
