/*
 * Signs in, posts two stars with label ids 1 and 2 through the API, and reads back the id of the
 * second one. It then drives the resonance screen under Robolectric, waiting until the tag cloud
 * holds both stars. It picks the second label card and presses the bottom button, which should
 * narrow the cloud to one star. Tapping that star must start the detail screen with that star's
 * id. Presses after that count against the daily limit: none of the first five rings may show the
 * ad dialog, but the sixth must.
 */
package com.solnevik.mooda

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import com.moxun.tagcloudlib.view.TagCloudView
import com.solnevik.mooda.activities.ResonanceStarActivity
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.beans.req.PostStarBody
import com.solnevik.mooda.dialogs.WatchAdVideoDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Job E8: the resonance screen finds stars by the chosen label; a non-VIP user gets 5 rings a day. */
@RunWith(MoodaTestRunner::class)
class ResonanceStarJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun bellFindsStarsOfChosenLabel_sixthRingAsksForAd() {
        val me = signIn()
        AppConfig.noClearConfig.put("is_guide_reson_star", true)
        runBlocking {
            App.mainApi.createSecret(PostStarBody(me.openId!!, "想家了", emptyList(), 1L))
            App.mainApi.createSecret(PostStarBody(me.openId!!, "考试加油", emptyList(), 2L))
        }
        // The star is picked by its text rather than its list position, so the order the server
        // returns does not matter.
        val work = runBlocking { App.mainApi.getMySecretList(me.openId!!, 1, 10) }.data!!.secretData!!.first { it.content == "考试加油" }

        val reson = Robolectric.buildActivity(ResonanceStarActivity::class.java).setup().get()
        val cloud = reson.findViewById<TagCloudView>(R.id.tagCloudView)
        idleUntil("stars of every label") { cloud.childCount == 2 }
        val rvLabel = reson.findViewById<RecyclerView>(R.id.rvLabel)
        idleUntil("the label cards") { rvLabel.childCount >= 2 }
        // The test expects card index 1 to be the label with id 2, the one "考试加油" was posted
        // under.
        rvLabel.getChildAt(1).performClick() // the second label
        idle(500)
        reson.findViewById<View>(R.id.btnBottom).performClick()
        idleUntil("stars of the chosen label") { cloud.childCount == 1 }
        cloud.getChildAt(0).performClick()
        // This pops the intent Robolectric recorded when the star was tapped.
        val detail = shadowOf(reson).nextStartedActivity
        assertEquals(StarDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(work.id, detail.getStringExtra("extra_id"))

        // four more rings make five today; the sixth offers an ad instead
        repeat(4) { reson.findViewById<View>(R.id.btnBottom).performClick(); idle(200) }
        // The press before the star tap counts as the first ring, so this checks rings one to
        // five.
        assertTrue(ShadowDialog.getLatestDialog() !is WatchAdVideoDialog)
        reson.findViewById<View>(R.id.btnBottom).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is WatchAdVideoDialog)
    }
}

/** Lets [ms] of main-looper time pass (delayed posts run). */
private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
