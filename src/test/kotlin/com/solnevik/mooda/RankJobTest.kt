package com.solnevik.mooda

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.solnevik.mooda.activities.RankActivity
import com.solnevik.mooda.fragments.rank.DisciplineStarFragment
import com.solnevik.mooda.fragments.rank.SignStarFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job F6: the check-in and streak rankings and today's luck, on the rank screen. */
@RunWith(MoodaTestRunner::class)
class RankJobTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun page(rank: RankActivity, type: Class<*>): View {
        var view: View? = null
        idleUntil("the ${type.simpleName} page") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // pages are made in a layout pass
            view = rank.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) }?.view
            view != null
        }
        return view!!
    }

    private fun rankOf(page: View) = page.findViewById<TextView>(R.id.tvRank).text.toString()

    private fun listShows(page: View, name: String) =
        runCatching { findRow(page.findViewById(R.id.recyclerView)) { runCatching { findText(it, name) }.isSuccess } }.isSuccess

    @Test
    fun checkInRanks_streakRanks_noBirthdayNoLuck() {
        val first = signIn()
        val rank = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        idleUntil("today's luck") { rank.findViewById<View>(R.id.ivNotSetBirthday).visibility == View.VISIBLE }
        assertEquals("今日运势", rank.findViewById<TextView>(R.id.tvAstro).text.toString())

        // not checked in yet: no place today; checking in here makes the user first
        val sign = page(rank, SignStarFragment::class.java)
        idleUntil("no place yet") { rankOf(sign) == "  -  " }
        sign.findViewById<View>(R.id.btnSign).performClick()
        idleUntil("first place, in the list") { rankOf(sign) == "1" && listShows(sign, first.nickName!!) }

        // the streak ranking: one day in a row, first
        rank.findViewById<View>(R.id.ivDisciplineStar).performClick()
        val streak = page(rank, DisciplineStarFragment::class.java)
        idleUntil("the streak place") { rankOf(streak) == "1" }
        assertEquals("连续签到", streak.findViewById<TextView>(R.id.tvYesterdayRank).text.toString())
        assertEquals("1天", streak.findViewById<TextView>(R.id.tvTime).text.toString())

        // a second user checks in later today: second place, after the first
        switchUser(true)
        val rank2 = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        val sign2 = page(rank2, SignStarFragment::class.java)
        idleUntil("no place yet, the first user listed") { rankOf(sign2) == "  -  " && listShows(sign2, first.nickName!!) }
        sign2.findViewById<View>(R.id.btnSign).performClick()
        idleUntil("second place") { rankOf(sign2) == "2" }
    }
}
