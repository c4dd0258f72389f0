package com.solnevik.mooda

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads.formatMidnight
import app.ads.todayMidnight
import app.repo.DiaryRepo
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.activities.MainActivity
import com.solnevik.mooda.activities.SplashActivity
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.db.LocalRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/**
 * Jobs A2 and A6 for a returning user: the splash starts push and goes home after its countdown;
 * C10: the splash fetches the mood bubbles, and the home's mood diary shows one over a diary's face.
 */
@RunWith(MoodaTestRunner::class)
class ReturningStartJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun splash_bindsPushToken_thenGoesHome() {
        val user = signIn()
        // calm diaries on the first five days of this month (the mood diary puts a bubble on one day of each five)
        for (day in 1..5) DiaryRepo.save(user.id, DiaryEntity.createDiary().apply {
            Time = formatMidnight(todayMidnight().apply { set(Calendar.DAY_OF_MONTH, day) })
            FaceCode = "calm"
        })
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A6: consent was given, so the splash starts push; its device token is bound to the user
        idleUntil("the push token on the server") { !serverRule.server.pushToken(user.openId!!).isNullOrEmpty() }
        idleUntil("the mood bubbles") { LocalRepo.bubbleBox.count() > 0 }
        // A2: no dialog on a later start; after the 4 s countdown the signed-in user goes home
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val homeIntent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, homeIntent.component!!.className)

        // C10: the home opens the mood diary; a calm day shows the calm bubble the server gave this user
        val home = Robolectric.buildActivity(MainActivity::class.java, homeIntent).setup().get()
        home.findViewById<View>(R.id.ivOpenDiary).performClick()
        val moods = Robolectric.buildActivity(DiaryMoodListActivity::class.java, started(home, DiaryMoodListActivity::class.java)).setup().get()
        val calm = runBlocking { App.mainApi.getBubbles(0) }.data!!.bubblesData!!.single { it.FaceCode == "calm" }.Content
        idleUntil("a mood bubble") { bubbles(moods.window.decorView).isNotEmpty() }
        assertEquals(setOf(calm), bubbles(moods.window.decorView).toSet())
    }
}

/** The texts of the mood bubbles shown under [v]. */
private fun bubbles(v: View): List<String> = when {
    v.id == R.id.tvBubble -> if (v.visibility == View.VISIBLE) listOf((v as TextView).text.toString()) else emptyList()
    v is ViewGroup -> (0 until v.childCount).flatMap { bubbles(v.getChildAt(it)) }
    else -> emptyList()
}
