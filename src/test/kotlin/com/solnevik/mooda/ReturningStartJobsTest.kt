package com.solnevik.mooda

import android.os.Looper
import com.solnevik.mooda.activities.MainActivity
import com.solnevik.mooda.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs A2 and A6 for a returning user: the splash starts push and goes home after its countdown. */
@RunWith(MoodaTestRunner::class)
class ReturningStartJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun splash_bindsPushToken_thenGoesHome() {
        val user = signIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A6: consent was given, so the splash starts push; its device token is bound to the user
        idleUntil("the push token on the server") { !serverRule.server.pushToken(user.openId!!).isNullOrEmpty() }
        // A2: no dialog on a later start; after the 4 s countdown the signed-in user goes home
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
