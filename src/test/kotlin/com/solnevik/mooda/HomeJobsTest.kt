package com.solnevik.mooda

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.dialog.UpdateDialog
import app.ads.COMPACT_DATE_FORMAT
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.todayCalendar
import app.config.AppConfig
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.UtilsTransActivity
import kotlinx.coroutines.Job
import com.solnevik.mooda.activities.MainActivity
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.beans.req.DailySignBody
import com.solnevik.mooda.beans.req.OpenIdBody
import com.solnevik.mooda.dialogs.SystemMsgDialog
import com.solnevik.mooda.widget.HanTextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs B1 (the task red dot), B2 (weather, a denied location), B3 (announcements), B4 (daily VIP page) and B5 (update prompt) on the home screen of a signed-in user. */
@RunWith(MoodaTestRunner::class)
class HomeJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun weather_announcementOnce_vipPageOncePerDay_updatePrompt() {
        signIn()
        val app = App.instance
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 39.9
            longitude = 116.4
        })
        idleUntil("the temperature") { home.findViewById<HanTextView>(R.id.tvTemperature).text.endsWith("℃") }
        assertTrue(home.findViewById<HanTextView>(R.id.tvWeather).text.toString() in listOf("晴", "多云", "阴", "小雨"))

        // B3: the newest announcement opens the dialog; closing it stores the id
        idleUntil("the announcement") { ShadowDialog.getLatestDialog() is SystemMsgDialog }
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppConfig.spConfig.getLong("newestSystemMsgId", -1) > 0)
        // B4: the server asks for the VIP window and the user is not VIP: the VIP page opens today
        idleUntil("the VIP page") { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(WebActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(formatCalendar(COMPACT_DATE_FORMAT, todayCalendar()), AppConfig.spConfig.getString("show_vip_page_date"))

        // a second home screen the same day opens neither; B1: all of today's tasks are done, so no task red dot
        runBlocking {
            App.mainApi.createSignIn(DailySignBody(formatCalendar(DATE_FORMAT, todayCalendar()), DailySignBody.TYPE_NORMAL))
            App.mainApi.completeTaskByDiary(OpenIdBody())
            App.mainApi.completeTaskByNotes(OpenIdBody())
            App.mainApi.completeTaskByNotesFinish(OpenIdBody())
            App.mainApi.completeTaskByShare(OpenIdBody())
        }
        ShadowDialog.reset()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil("no task red dot") { again.findViewById<View>(R.id.ivTaskRed).visibility == View.GONE }
        settled(again)
        assertNull(shadowOf(again).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog() !is SystemMsgDialog)
        // the version check (the app's own version: no prompt) and the user refresh grant no VIP
        assertTrue(ShadowDialog.getLatestDialog() !is UpdateDialog)
        assertFalse(App.instance.user!!.isUsefulVip())

        // B5: once a newer version is out, the home screen offers it; "update" opens the market
        serverRule.server.publishVersion("2.0.0", "修复了一些问题", false)
        val third = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil("the update prompt") { ShadowDialog.getLatestDialog() is UpdateDialog }
        val prompt = ShadowDialog.getLatestDialog()
        settled(third)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is UpdateDialog })
        assertEquals("修复了一些问题", prompt.findViewById<TextView>(R.id.tv_update_content).text.toString())
        prompt.findViewById<View>(R.id.btn_update).performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(third).nextStartedActivity.dataString)

        // B2: a denied location is stored; the home screen does not ask again within two days
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val denied = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ask = Robolectric.buildActivity(UtilsTransActivity::class.java, started(denied, UtilsTransActivity::class.java)).setup().get()
        val request = shadowOf(ask).lastRequestedPermission
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        assertTrue(AppConfig.spConfig.getString("req_location_denied_time").isNotEmpty())
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settled(later)
        assertTrue(generateSequence { shadowOf(later).nextStartedActivity }.none { it.component?.className == UtilsTransActivity::class.java.name })
    }
}

/** Waits until the coroutines [home] started have all ended. */
private fun settled(home: MainActivity) =
    idleUntil("the home screen's loads") { home.lifecycleScope.coroutineContext[Job]!!.children.none() }
