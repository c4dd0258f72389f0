/*
 * Stores two of today's diaries for the signed-in user, one whose content holds an img tag and one
 * of plain words, then opens the photo wall and checks that only the first shows up. It waits for
 * the pager's current page to bind its grid, then reads the single cell's date. Tapping that cell
 * must start the diary list with the picture diary's LocalId.
 */
package com.solnevik.mooda

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads.formatMidnight
import app.ads.todayMidnight
import app.repo.DiaryRepo
import com.solnevik.mooda.activities.DiaryDetailListActivity
import com.solnevik.mooda.activities.PhotoWallActivity
import com.solnevik.mooda.beans.db.DiaryEntity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale

/** Job C7: the photo wall shows this month's diaries that hold a picture; a tap opens the diary list. */
@RunWith(MoodaTestRunner::class)
class PhotoWallJobTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun store(uid: Long, title: String, content: String) = DiaryEntity.createDiary().also {
        // Today's midnight puts both diaries in the current month, the one the wall opens on.
        it.Time = formatMidnight(todayMidnight())
        it.Title = title
        it.FaceCode = "calm"
        it.Content = content
        DiaryRepo.save(uid, it)
    }

    @Test
    fun thisMonthsPictures_openTheirDiary() {
        val user = signIn()
        val withPicture = store(user.id, "picnic", "<img src=\"${serverRule.server.baseUrl()}img/picnic.png\" cm_width=\"4\" cm_height=\"3\"/>Sandwiches")
        store(user.id, "words", "Only words")

        val wall = Robolectric.buildActivity(PhotoWallActivity::class.java).setup().get()
        val pager = wall.findViewById<ViewPager2>(R.id.vpPhotoWall)
        // Waiting for the title to read this month in yyyy.MM form makes sure the grid is read
        // from the current month's page.
        idleUntil("this month's title") {
            wall.findViewById<TextView>(R.id.tvPhotoWallTitle).text.toString() == SimpleDateFormat("yyyy.MM", Locale.getDefault()).format(todayMidnight().time)
        }
        var grid: RecyclerView? = null
        idleUntil("this month's pictures") {
            // ViewPager2 keeps its pages in a RecyclerView as child 0, so the current page is
            // looked up by adapter position; it stays null until laid out.
            val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
            grid = page?.findViewById(R.id.rvPhotoWall)
            // One item, not two: the diary of plain words holds no picture. The cell's holder must
            // also exist before the loop may stop.
            grid?.adapter?.itemCount == 1 && grid!!.findViewHolderForAdapterPosition(0) != null
        }
        val cell = grid!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(todayMidnight().time),
            cell.findViewById<TextView>(R.id.tvDate).text.toString())
        cell.performClick()
        val intent = shadowOf(wall).nextStartedActivity
        assertEquals(DiaryDetailListActivity::class.java.name, intent.component!!.className)
        // The LocalId ties the opened list to the picture diary rather than to the one of plain
        // words.
        assertEquals(withPicture.LocalId, intent.getStringExtra("tag_diary_id"))
    }
}
