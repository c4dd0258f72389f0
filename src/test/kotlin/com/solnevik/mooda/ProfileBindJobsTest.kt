/*
 * Walks one signed-in user through three screens in turn: the check-in card, the email password
 * reset and the phone binding. Each result is checked both in App.instance.user and in the user
 * JSON fetched straight from the server's GetUser. The reset needs the email bound just before it,
 * and the phone code is read from the messages the server records, so the steps must run in this
 * order. Results of screens started for a result are passed back by hand with receiveResult.
 */
package com.solnevik.mooda

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.dialog.EmailSentDialog
import com.google.gson.JsonParser
import com.simple.vclayout.VerCodeEditText
import com.solnevik.mooda.activities.BindEmailActivity
import com.solnevik.mooda.activities.FindPwdActivity
import com.solnevik.mooda.activities.MainActivity
import com.solnevik.mooda.activities.bind.AreaCodeActivity
import com.solnevik.mooda.activities.bind.BindPhoneActivity
import com.solnevik.mooda.activities.bind.VerifyCodeActivity
import com.solnevik.mooda.activities.checkin.CheckInActivity
import com.solnevik.mooda.dialogs.EditNickNameDialog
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
import java.net.URL

/** Jobs G2 (the profile check-in card), G4 (a new password by email) and G5 (bind a phone), each from its own screen. */
@RunWith(MoodaTestRunner::class)
class ProfileBindJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    /** The signed-in user as the stand-in holds it (GetUser, all fields). */
    private fun serverUser() = JsonParser.parseString(
        URL(serverRule.server.baseUrl() + "api/Main/GetUser?OpenId=" + App.instance.user!!.openId).readText()
    ).asJsonObject.getAsJsonObject("Data")

    @Test
    fun checkInCard_passwordByEmail_bindPhone() {
        // G2: just signed in, the card sends sex, life stage, name and avatar, then opens the home
        val user = signIn()
        val card = Robolectric.buildActivity(CheckInActivity::class.java).setup().get()
        card.findViewById<View>(R.id.ivBoy).performClick()
        val stages = card.findViewById<RecyclerView>(R.id.rvLife)
        findRow(stages) { it.findViewById<TextView>(R.id.tvName).text == "大学" }.performClick()
        card.findViewById<View>(R.id.viewName).performClick()
        val nameDialog = ShadowDialog.getLatestDialog() as EditNickNameDialog
        nameDialog.findViewById<EditText>(R.id.etNickName).setText("小满")
        nameDialog.findViewById<View>(R.id.ivSure).performClick()
        card.findViewById<View>(R.id.btnCheckIn).performClick()
        idleUntil("the card sent") { card.isFinishing }
        started(card, MainActivity::class.java)
        assertTrue(App.instance.user!!.zeroGuide)
        // The stored user is read once and reused for the four checks below; it needs a signed-in
        // user, since its query takes the local openId.
        val stored = serverUser()
        assertEquals("小满", stored.get("NickName").asString)
        // The boy button and the stage row picked above are expected to arrive as these numbers;
        // the avatar is sent unchanged from sign-in.
        assertEquals(1, stored.get("Sex").asInt)
        assertEquals(4, stored.get("LifeStage").asInt)
        assertEquals(user.headimgurl, stored.get("Headimgurl").asString)

        // G4: with an email bound (G3), "forgot password" mails a new password there, and it becomes the lock's
        val bindEmail = Robolectric.buildActivity(BindEmailActivity::class.java).setup().get()
        bindEmail.findViewById<EditText>(R.id.et_email).setText("xiaoman@example.com")
        bindEmail.findViewById<View>(R.id.next).performClick()
        (ShadowDialog.getLatestDialog() as EmailSentDialog).findViewById<View>(R.id.confirm).performClick()
        // Waiting on the local user's email lets the reset below start only after the binding has
        // landed.
        idleUntil("the email bound") { App.instance.user!!.email == "xiaoman@example.com" }

        val find = Robolectric.buildActivity(FindPwdActivity::class.java).setup().get()
        find.findViewById<EditText>(R.id.et_email).setText("xiaoman@example.com")
        find.findViewById<View>(R.id.next).performClick()
        idleUntil("the mail sent") { ShadowDialog.getLatestDialog() is EmailSentDialog && ShadowDialog.getLatestDialog().isShowing }
        val pwd = AppConfig.getLocalPassword()
        assertEquals(4, pwd.length)
        // The mail's text must end with the new password, and the server's stored Password must
        // equal the local one, so all three agree.
        assertTrue(serverRule.server.sentTo("xiaoman@example.com").last().endsWith(pwd))
        assertEquals(pwd, serverUser().get("Password").asString)

        // G5: a phone is bound with the code texted to it
        val bindPhone = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()
        // the area code list comes from the server; Hong Kong is chosen
        bindPhone.findViewById<View>(R.id.view_area_code).performClick()
        // The started intent is kept so the area picker can be built from it and its answer
        // delivered against it.
        val pick = shadowOf(bindPhone).nextStartedActivityForResult
        nextStarted(bindPhone, AreaCodeActivity::class.java)
        val areas = Robolectric.buildActivity(AreaCodeActivity::class.java, pick.intent).setup().get()
        val list = areas.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the area codes") { (list.adapter?.itemCount ?: 0) > 0 }
        findRow(list) { it.findViewById<TextView>(R.id.tvName).text == "香港" }.performClick()
        shadowOf(bindPhone).receiveResult(pick.intent, shadowOf(areas).resultCode, shadowOf(areas).resultIntent)
        // Idling the main looper lets the returned result reach the screen before the area code
        // label is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("+852", bindPhone.findViewById<TextView>(R.id.tv_area_code).text.toString())

        bindPhone.findViewById<EditText>(R.id.et_phone).setText("61234567")
        bindPhone.findViewById<View>(R.id.btn_get_code).performClick()
        // Peeking leaves the started intent in place for openNext to take.
        idleUntil("the code screen") { shadowOf(bindPhone).peekNextStartedActivity() != null }
        val verify = openNext(bindPhone, VerifyCodeActivity::class.java)
        // Exactly one message must have gone to that number; the code is its last four characters.
        val code = serverRule.server.sentTo("+852 61234567").single().takeLast(4)
        val boxes = verify.findViewById<VerCodeEditText>(R.id.verCodeView)
        // Every box is cleared first so digits of an earlier try never linger, then box i gets
        // digit i.
        fun type(digits: String) {
            for (i in 0 until boxes.childCount) (boxes.getChildAt(i) as EditText).setText("")
            digits.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
        }

        // a wrong code is refused; the one sent binds the phone
        type(code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        // The wrong code above adds one to each digit modulo 10, so 4709 becomes 5810 and every
        // box differs; the refusal is read from the toast's own message view.
        idleUntil("the refusal") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == "验证码错误" }
        assertFalse(verify.isFinishing)
        type(code)
        idleUntil("the phone bound") { verify.isFinishing }
        // Success closes the code screen and the binding screen behind it; the phone is stored
        // without the +852 prefix.
        assertTrue(bindPhone.isFinishing)
        assertEquals("61234567", App.instance.user!!.phone)
        assertEquals("61234567", serverUser().get("Phone").asString)
    }
}
