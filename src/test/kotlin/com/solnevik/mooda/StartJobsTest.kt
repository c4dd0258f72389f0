package com.solnevik.mooda

import android.os.Looper
import android.view.View
import app.config.AppConfig
import com.solnevik.mooda.activities.GuideActivity
import com.solnevik.mooda.activities.LoginActivity
import com.solnevik.mooda.activities.MainActivity
import com.solnevik.mooda.activities.SplashActivity
import com.solnevik.mooda.dialogs.PrivacyDialog
import com.solnevik.mooda.widget.HanTextView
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

/** Jobs A1–A4 and B1: from the first start through consent, sign-in and the guide to the home screen. */
@RunWith(MoodaTestRunner::class)
class StartJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun firstStart_consentSignInGuide_reachesHome() {
        // A1: the privacy dialog of a first start; agreeing records the consent
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val privacy = ShadowDialog.getLatestDialog() as PrivacyDialog
        clickText(privacy.window!!.decorView, "同意")
        assertFalse(AppConfig.spConfig.getBoolean("can_show_privacy_dialog", true))

        // A2: 2 s after consent a logged-out user goes to login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val login = openNext(splash, LoginActivity::class.java)

        // A3: QQ sign-in through the sign-in stand-in creates the user on the server
        login.findViewById<View>(R.id.ivQQLogin).performClick()
        idleUntil("sign-in") { App.instance.user != null }
        val user = App.instance.user!!
        assertTrue(user.openId!!.startsWith("qq_"))

        // A4: a first sign-in shows the guide; its last page enters the home screen
        idleUntil("login to finish") { login.isFinishing }
        val guide = openNext(login, GuideActivity::class.java)
        guide.findViewById<View>(R.id.btnToMain).performClick()
        assertFalse(AppConfig.noClearConfig.getBoolean("guide_status", true))

        // B1: the home card shows the user that GetUser answers
        val home = openNext(guide, MainActivity::class.java)
        idleUntil("the user card") { home.findViewById<HanTextView>(R.id.tvUserName).text.toString() == user.nickName }
        // B1: the mascot's bubble starts hidden; a tap on the mascot shows it
        val bubble = home.findViewById<View>(R.id.ivBubble)
        assertEquals(View.GONE, bubble.visibility)
        home.findViewById<View>(R.id.ivGif).performClick()
        assertEquals(View.VISIBLE, bubble.visibility)
    }
}
