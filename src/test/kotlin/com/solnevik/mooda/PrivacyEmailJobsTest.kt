package com.solnevik.mooda

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.EmailSentDialog
import app.network.http.client.factory.HttpFactory
import com.solnevik.mooda.activities.BindEmailActivity
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.widget.MoodaSwitch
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
import org.robolectric.shadows.ShadowToast

private fun serverUser() = runBlocking { App.mainApi.getUser() }.data!!

/** Whether the latest toast shows [text] (a toast with a view of its own shows it there). */
private fun toastShows(text: String) = ShadowToast.getTextOfLatestToast() == text ||
    ShadowToast.getLatestToast()?.view?.let { runCatching { findText(it, text) }.isSuccess } == true

/** Job A5: the personalised-recommendation switch and the privacy document (the screen nothing opens, started directly). */
@RunWith(MoodaTestRunner::class)
class PrivacyJobTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun recommendSwitch(privacy: Activity) =
        findRow(privacy.findViewById<RecyclerView>(R.id.brv)) { it.findViewById<View>(R.id.moodaSwitch) != null }
            .findViewById<MoodaSwitch>(R.id.moodaSwitch)

    @Test
    fun recommendSwitchBothWays_privacyDocument() {
        signIn()
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val switch = recommendSwitch(privacy)
        assertTrue(switch.checked)
        // off, then on again: each reaches the server and the stored user
        switch.performClick()
        idleUntil("recommendation off") { serverUser().personRecom == -1 && App.instance.user!!.personRecom == -1 }
        assertFalse(switch.checked)
        switch.performClick()
        idleUntil("recommendation on") { serverUser().personRecom == 0 && App.instance.user!!.personRecom == 0 }

        // the document row opens the privacy policy in the in-app browser
        findRow(privacy.findViewById(R.id.brv)) { it.findViewById<TextView>(R.id.tvItemName)?.text?.toString() == "隐私协议" }.performClick()
        val doc = nextStarted(privacy, WebActivity::class.java)
        assertEquals(AppConfig.privacyUrl(), doc.getStringExtra("url"))
        assertEquals(privacy.getString(R.string.privacy), doc.getStringExtra("title"))

        // signed out, the switch starts off; the server refuses the change and nothing is stored
        val url = HttpFactory.baseUrl()
        App.instance.logout()
        HttpFactory.setBaseUrl(url)
        val signedOut = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        val off = recommendSwitch(signedOut)
        assertFalse(off.checked)
        off.performClick()
        idleUntil("the server's refusal") { toastShows("用户不存在") }
        assertNull(App.instance.user)
    }
}

/** Job G3: bind an email, as About would start it. */
@RunWith(MoodaTestRunner::class)
class BindEmailJobTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun bindEmail_refusesEmptyAndMalformed() {
        signIn()
        // as About starts it: the bound address comes back to the caller
        val intent = Intent(App.instance, BindEmailActivity::class.java).putExtra("type", " type_bind_email")
        val bind = Robolectric.buildActivity(BindEmailActivity::class.java, intent).setup().get()
        val email = bind.findViewById<EditText>(R.id.et_email)
        val error = bind.findViewById<TextView>(R.id.tv_error_prompt)
        bind.findViewById<View>(R.id.next).performClick()
        assertEquals(bind.getString(R.string.No_mail), error.text.toString())
        email.setText("xiaoman@mail")
        bind.findViewById<View>(R.id.next).performClick()
        assertEquals(bind.getString(R.string.error_mail_toast), error.text.toString())
        assertFalse(ShadowDialog.getLatestDialog() is EmailSentDialog)

        // a good address is shown for confirmation, then bound on the server
        email.setText("xiaoman@example.com")
        bind.findViewById<View>(R.id.next).performClick()
        assertEquals("", error.text.toString())
        val sent = ShadowDialog.getLatestDialog() as EmailSentDialog
        assertEquals("xiaoman@example.com", sent.findViewById<TextView>(R.id.tv_email).text.toString())
        sent.findViewById<View>(R.id.confirm).performClick()
        idleUntil("the email bound") { bind.isFinishing }
        assertTrue(toastShows(bind.getString(R.string.Bind_successful)))
        assertEquals("xiaoman@example.com", serverUser().email)
        assertEquals("xiaoman@example.com", App.instance.user!!.email)
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
        assertEquals("xiaoman@example.com", shadowOf(bind).resultIntent.getStringExtra("email"))
    }
}
