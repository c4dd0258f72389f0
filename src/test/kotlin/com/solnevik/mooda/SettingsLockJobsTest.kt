package com.solnevik.mooda

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.fragment.ActivityTracker
import com.contrarywind.view.WheelView
import com.solnevik.mooda.activities.AboutActivity
import com.solnevik.mooda.activities.PasswordActivity
import com.solnevik.mooda.activities.SettingActivity
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.dialogs.ServiceDialog
import com.solnevik.mooda.dialogs.WeekFirstDayDialog
import com.solnevik.mooda.net.RemoteRepo
import com.solnevik.mooda.widget.MoodaSwitch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Jobs I2 (the 4-digit app lock) and I1 (settings: rate the app, week start, sound, bubbles, customer service and feedback) on the settings screen. */
@RunWith(MoodaTestRunner::class)
class SettingsLockJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun row(list: RecyclerView, title: String) =
        findRow(list) { it.findViewById<TextView>(R.id.tv_settingTitle)?.text?.toString() == title }

    @Test
    fun pinLock_setThenAskedOnReturn_settingsItems() {
        signIn()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val list = settings.findViewById<RecyclerView>(R.id.rv_setting)
        fun pwdRow() = findRow(list) { it.findViewById<View>(R.id.switch_settingBubble) != null }

        // I2: the lock switch opens the PIN screen; four digits are stored and the row offers "change PIN"
        assertEquals(View.INVISIBLE, pwdRow().findViewById<View>(R.id.iv_settingEditPwd).visibility)
        pwdRow().findViewById<View>(R.id.switch_settingBubble).performClick()
        val open = shadowOf(settings).nextStartedActivityForResult
        assertEquals(PasswordActivity::class.java.name, open.intent.component!!.className)
        val setPin = Robolectric.buildActivity(PasswordActivity::class.java, open.intent).setup().get()
        typePin(setPin, "2580")
        assertEquals("2580", AppConfig.getLocalPassword())
        assertTrue(setPin.isFinishing)
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, pwdRow().findViewById<View>(R.id.iv_settingEditPwd).visibility)

        // I1: "rate us" opens the app's page in a market
        row(list, "鼓励我们").performClick()
        val market = shadowOf(settings).nextStartedActivity
        assertEquals("market://details?id=${settings.packageName}", market.dataString)

        // I1: the customer-service entry the server answers is listed (the settings' load has ended); a tap opens its
        // dialog, whose feedback button opens the feedback page the server serves (its address from the config the splash loads)
        fun serviceRow(rows: RecyclerView): View {
            idleUntil("the service entry") { runCatching { findRow(rows) { it.findViewById<View>(R.id.iv_service) != null } }.isSuccess }
            return findRow(rows) { it.findViewById<View>(R.id.iv_service) != null }
        }
        RemoteRepo.getSysConfig()
        idleUntil("the config") { AppConfig.getSysConfig() != null }
        serviceRow(list).performClick()
        val service = ShadowDialog.getLatestDialog() as ServiceDialog
        clickText(service.window!!.decorView, "问题反馈")
        val page = started(settings, WebActivity::class.java).getStringExtra("url")!!
        assertEquals(200, (URL(page).openConnection() as HttpURLConnection).responseCode)
        service.dismiss()

        // I1: the bubbles row is a switch showing the server's setting; off, then on, each reaches the server and the user
        fun bubbles(rows: RecyclerView = list) = findRow(rows) { it.findViewById<TextView>(R.id.tvItem)?.text?.toString() == "主页气泡" }
            .findViewById<MoodaSwitch>(R.id.switch_settingBubble)
        fun serverBubbles() = runBlocking { App.mainApi.getSetting() }.data!!.IsBubbles
        assertTrue(bubbles().checked)
        bubbles().performClick()
        idleUntil("bubbles off on the server") { serverBubbles() == 0 && App.instance.user!!.IsBubbles == 0 }
        assertFalse(bubbles().checked)
        // Settings opened again shows the row off; turned on there, it is on again on the server
        val reopened = Robolectric.buildActivity(SettingActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_setting)
        serviceRow(reopened)
        assertFalse(bubbles(reopened).checked)
        bubbles(reopened).performClick()
        idleUntil("bubbles on on the server") { serverBubbles() == 1 && App.instance.user!!.IsBubbles == 1 }
        assertTrue(bubbles(reopened).checked)

        // I1: the sound switch turned off is stored, and stays off when the list is drawn again (below)
        fun sound() = findRow(list) { it.findViewById<TextView>(R.id.tvItem)?.text?.toString() == "毛滚滚动感音效" }
            .findViewById<MoodaSwitch>(R.id.switch_settingBubble)
        sound().performClick()
        assertFalse(AppConfig.noClearConfig.getBoolean("buttonSoundSwitch", true))

        // I1: week start set to Monday is stored where the calendars read it and shows on the row
        row(list, "每周第一天").performClick()
        val weekDialog = ShadowDialog.getLatestDialog() as WeekFirstDayDialog
        weekDialog.findViewById<WheelView>(R.id.wheelView).currentItem = 0
        weekDialog.findViewById<View>(R.id.ivSure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppConfig.isWeekFirstDayMonday)
        assertEquals("周一", row(list, "每周第一天").findViewById<TextView>(R.id.tv_setting_value).text.toString())
        assertFalse(sound().checked)
        assertFalse(bubbles().checked)

        // I2: with every screen in the background, the next screen to show is covered by the PIN screen
        val callbacks = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks")
            .apply { isAccessible = true }.get(App.instance) as List<*>
        callbacks.filterIsInstance<ActivityTracker>().single().startedCount = 0
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val lock = shadowOf(about).nextStartedActivity
        assertEquals(PasswordActivity::class.java.name, lock.component!!.className)
        val verify = Robolectric.buildActivity(PasswordActivity::class.java, lock).setup().get()
        verify.onBackPressed()
        typePin(verify, "1111")
        assertFalse(verify.isFinishing)
        typePin(verify, "2580")
        assertTrue(verify.isFinishing)
    }
}
