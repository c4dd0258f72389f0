package com.solnevik.mooda

import android.os.Looper
import android.widget.TextView
import app.network.http.client.factory.HttpFactory
import com.solnevik.mooda.activities.SplashActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.MoodaServer

@RunWith(MoodaTestRunner::class)
class StartTest {
    private val server = MoodaServer()

    @Before
    fun setUp() {
        HttpFactory.setBaseUrl("http://127.0.0.1:${server.start(0)}/")
    }

    @After
    fun tearDown() {
        HttpFactory.setBaseUrl(null)
        server.stop()
    }

    @Test
    fun firstStart_showsPrivacyDialog() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        println("dialog = $dialog")
    }
}
