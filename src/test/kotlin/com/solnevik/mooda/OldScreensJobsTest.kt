package com.solnevik.mooda

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnevik.mooda.beans.req.VerifyPwdBody
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.ChoiceDateDialog
import com.solnevik.mooda.dialogs.FeedbackDialog
import com.solnevik.mooda.dialogs.LoginDialog
import com.solnevik.mooda.ui.AboutActivity
import com.solnevik.mooda.ui.ChoiceMoodFaceActivity
import com.solnevik.mooda.ui.EditMoodActivity
import com.solnevik.mooda.ui.MainActivity
import com.solnevik.mooda.ui.MoodListActivity
import com.solnevik.mooda.ui.PasswordActivity
import com.solnevik.mooda.ui.SettingActivity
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
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** Jobs of the older screens (package ui): A7 (sign in on the older home), C11 (diaries kept on the server), I3 (home bubbles on/off), I4 (older settings and about: server PIN, feedback, log out). */
@RunWith(MoodaTestRunner::class)
class OldScreensJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun rows(screen: Activity, id: Int) = screen.findViewById<RecyclerView>(id)

    private fun faceCount(home: Activity) =
        findRow(rows(home, R.id.rv_main)) { true }.findViewById<RecyclerView>(R.id.rv_diary).adapter!!.itemCount

    private fun haveDiary(day: String) = runBlocking { App.apis.isHaveDiary(day) }.data!!

    @Test
    fun olderHome_signIn_diaryOnServer_settings() {
        MoodConfigs.getSpConfig().put(MoodConfigs.CAN_SHOW_PRIVACY_DIALOG, false)
        // A7: signed out, the older home asks to sign in first; QQ signs in through CreateOrUpdateUser
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.iv_menu).performClick()
        (ShadowDialog.getLatestDialog() as LoginDialog).findViewById<View>(R.id.btn_qqLogin).performClick()
        idleUntil("the sign-in") { App.instance.user != null }
        val user = App.instance.user!!
        assertEquals(user.openId, runBlocking { App.apis.getUser() }.data!!.openId)

        // C11: add picks a face and a day (today, free), the text is saved on the server
        home.findViewById<View>(R.id.view_addDiary).performClick()
        val faces = openNext(home, ChoiceMoodFaceActivity::class.java)
        faces.findViewById<View>(R.id.iv_face3).performClick()
        val editor = openNext(faces, EditMoodActivity::class.java)
        val dateDialog = ShadowDialog.getLatestDialog() as ChoiceDateDialog
        dateDialog.findViewById<View>(R.id.iv_sure).performClick()
        idleUntil("the day checked free") { !dateDialog.isShowing }
        editor.findViewById<EditText>(R.id.et_diaryContent).setText("Rain on the window")
        editor.findViewById<View>(R.id.iv_saveDiary).performClick()
        idleUntil("the diary saved") { editor.isFinishing }
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertTrue(haveDiary(today))

        // C11: the app opened again shows this month with the diary's face; the face opens the month's list
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil("the month with the diary") { rows(again, R.id.rv_main).adapter!!.itemCount == 1 && faceCount(again) == 1 }
        findRow(findRow(rows(again, R.id.rv_main)) { true }.findViewById(R.id.rv_diary)) { true }.performClick()
        val list = openNext(again, MoodListActivity::class.java)
        idleUntil("the diary list") { rows(list, R.id.rv_moodList).adapter!!.itemCount == 1 }
        val row = findRow(rows(list, R.id.rv_moodList)) { true }
        findText(row, "Rain on the window")

        // C11: the diary opens with its text; delete asks, then it leaves the server, the list and the month
        row.performClick()
        val detail = openNext(list, EditMoodActivity::class.java)
        idleUntil("the diary's text") { detail.findViewById<EditText>(R.id.et_diaryContent).text.toString() == "Rain on the window" }
        detail.findViewById<View>(R.id.iv_del).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.rightIcon).performClick()
        idleUntil("the diary deleted") { detail.isFinishing }
        assertFalse(haveDiary(today))
        assertEquals(0, rows(list, R.id.rv_moodList).adapter!!.itemCount)
        assertEquals(0, faceCount(again))
        // C11: the deleted diary opened again cannot load; save then neither crashes nor stores anything
        val gone = Robolectric.buildActivity(EditMoodActivity::class.java, detail.intent).setup().get()
        idleUntil("the empty page") { runCatching { findText(gone.window.decorView, "暂无数据") }.isSuccess }
        gone.findViewById<View>(R.id.iv_saveDiary).performClick()
        assertFalse(haveDiary(today))

        // I3, I4: the home's menu opens the older settings, as the server keeps them
        again.findViewById<View>(R.id.iv_menu).performClick()
        val settings = openNext(again, SettingActivity::class.java)
        fun pinRow(s: Activity) = findRow(rows(s, R.id.rv_setting)) { it.findViewById<View>(R.id.iv_settingEditPwd) != null }
        fun bubbles(s: Activity) = findRow(rows(s, R.id.rv_setting)) { it.findViewById<View>(R.id.iv_settingBubble) != null }
            .findViewById<MoodaSwitch>(R.id.switch_settingBubble)
        idleUntil("the settings from the server") { bubbles(settings).checked }

        // I4: the PIN switch sets a server PIN; the row then offers to change it
        pinRow(settings).findViewById<View>(R.id.switch_settingBubble).performClick()
        val open = shadowOf(settings).nextStartedActivityForResult
        val setPin = Robolectric.buildActivity(PasswordActivity::class.java, open.intent).setup().get()
        typePin(setPin, "1357")
        idleUntil("the PIN set") { setPin.isFinishing }
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(setPin).resultIntent)
        idleUntil("the PIN row on") { pinRow(settings).findViewById<View>(R.id.iv_settingEditPwd).visibility == View.VISIBLE }

        // I4: changing it asks for the PIN on the server first: a wrong one is refused, the right one leads to a new one
        pinRow(settings).findViewById<View>(R.id.iv_settingEditPwd).performClick()
        val verify = Robolectric.buildActivity(PasswordActivity::class.java, shadowOf(settings).nextStartedActivityForResult.intent).setup().get()
        typePin(verify, "0000")
        idleUntil("the wrong PIN refused") { ShadowToast.getTextOfLatestToast() == verify.getString(R.string.str_pwd_error) }
        assertFalse(verify.isFinishing)
        typePin(verify, "1357")
        idleUntil("the PIN verified") { verify.isFinishing }
        val newPin = Robolectric.buildActivity(PasswordActivity::class.java, shadowOf(verify).nextStartedActivityForResult.intent).setup().get()
        typePin(newPin, "2468")
        idleUntil("the new PIN set") { newPin.isFinishing }
        assertFalse(runBlocking { App.apis.verifyPwd(VerifyPwdBody().apply { OpenId = user.openId; Password = "2468" }) }.isDefeated())

        // I3: the home bubbles switch turned off sticks: settings opened again show it off (and the PIN on)
        bubbles(settings).performClick()
        idleUntil("bubbles off") { App.instance.user!!.IsBubbles == 0 }
        val reopened = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        idleUntil("the settings again") { pinRow(reopened).findViewById<View>(R.id.iv_settingEditPwd).visibility == View.VISIBLE }
        assertFalse(bubbles(reopened).checked)

        // I4: about: feedback is stored on the server; log out asks, then signs out
        findRow(rows(reopened, R.id.rv_setting)) { it.hasText(reopened.getString(R.string.str_about_us)) }.performClick()
        val about = openNext(reopened, AboutActivity::class.java)
        findRow(rows(about, R.id.rv_about)) { it.hasText(about.getString(R.string.str_setting_feedback)) }.performClick()
        val feedback = ShadowDialog.getLatestDialog() as FeedbackDialog
        feedback.findViewById<EditText>(R.id.et_feedback).setText("The month cards are lovely")
        feedback.findViewById<View>(R.id.iv_feedback).performClick()
        idleUntil("the feedback stored") { serverRule.server.feedback(user.openId!!) == listOf("The month cards are lovely") }
        findRow(rows(about, R.id.rv_about)) { it.hasText(about.getString(R.string.str_setting_logout)) }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.rightIcon).performClick()
        assertFalse(App.instance.isLoggedIn)
    }

    private fun View.hasText(text: String) = findViewById<TextView>(R.id.tv_settingTitle)?.text?.toString() == text
}
