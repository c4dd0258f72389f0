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
import com.solnevik.mooda.dialogs.ServiceDialog
import com.solnevik.mooda.dialogs.WeekFirstDayDialog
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
import java.time.Duration

/** Jobs I2 (the 4-digit app lock) and I1 (settings: rate the app, week start, sound, bubbles, customer service) on the settings screen. */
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

        // I1: the customer-service entry the server answers is listed; a tap opens its dialog
        idleUntil("the service entry") { runCatching { findRow(list) { it.findViewById<View>(R.id.iv_service) != null } }.isSuccess }
        findRow(list) { it.findViewById<View>(R.id.iv_service) != null }.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ServiceDialog)
        ShadowDialog.getLatestDialog().dismiss()

        // I1: the bubbles row is a switch showing the server's setting, and keeps a change
        fun bubbles() = findRow(list) { it.findViewById<TextView>(R.id.tvItem)?.text?.isEmpty() == true }
            .findViewById<MoodaSwitch>(R.id.switch_settingBubble)
        val bubblesOn = runBlocking { App.mainApi.getSetting() }.data!!.IsBubbles == 1
        assertEquals(bubblesOn, bubbles().checked)
        bubbles().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(!bubblesOn, bubbles().checked)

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
        assertEquals(!bubblesOn, bubbles().checked)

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
