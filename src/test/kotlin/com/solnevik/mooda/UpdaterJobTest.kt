package com.solnevik.mooda

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.solnevik.updater.ReqParams
import com.solnevik.updater.RequestManager
import com.solnevik.updater.impl.UpdateDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Job K3: the updater library, called as the README shows: check, dialog, download, installer, reports. */
@RunWith(MoodaTestRunner::class)
class UpdaterJobTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun check_download_install_report() {
        // A repeating byte pattern, so the byte-for-byte comparison after the download catches a
        // truncated or reordered file.
        val apk = ByteArray(64 * 1024) { (it % 251).toByte() }
        serverRule.server.publishVersion("2.0.0", "修复了一些问题", false)
        serverRule.server.publishApk(apk)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // 1.9.7 is older than the published 2.0.0, so the check finds an update; appKey and both
        // version names reappear in every report below.
        RequestManager.enqueueWithInterceptor(activity, ReqParams(appKey = "mooda", versionName = "1.9.7", versionCode = 10907, channel = "official"))

        idleUntil("the update dialog") { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("新版本 2.0.0", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("修复了一些问题", dialog.findViewById<TextView>(R.id.tvContent).text.toString())
        dialog.findViewById<View>(com.solnevik.updater.R.id.btnUpdate).performClick()

        // the package is downloaded and handed to the installer; the user declines
        idleUntil("the installer") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val install = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.intent.action)
        assertEquals("application/vnd.android.package-archive", install.intent.type)
        // Looks in the external files directory, or in internal storage when there is none.
        assertArrayEquals(apk, File(activity.getExternalFilesDir(null) ?: activity.filesDir, "apk/update_2.0.0_20000.apk").readBytes())
        // Declining the install is what leads to the third report, ReportCancelInstall.
        shadowOf(activity).receiveResult(install.intent, Activity.RESULT_CANCELED, null)

        // Reports reach the server from other threads, so their count is polled rather than read
        // once.
        idleUntil("the three reports") { serverRule.server.updateReports().size == 3 }
        val reports = serverRule.server.updateReports()
        // Compared as a set, so the order in which reports arrive does not matter.
        assertEquals(setOf("ReportDownloadStart", "ReportDownloadComplete", "ReportCancelInstall"), reports.map { it["_Report"].asString }.toSet())
        assertTrue(reports.all { it["appKey"].asString == "mooda" && it["versionNameOld"].asString == "1.9.7" && it["versionNameNew"].asString == "2.0.0" })
        val stored = activity.getSharedPreferences("yl_updater.xml", Context.MODE_PRIVATE).getString("update_info", "")!!
        assertTrue(stored.contains("\"versionNameNew\":\"2.0.0\""))
    }
}
