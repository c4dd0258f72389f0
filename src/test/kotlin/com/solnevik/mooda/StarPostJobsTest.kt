package com.solnevik.mooda

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.network.http.client.factory.HttpFactory
import com.solnevik.mooda.activities.AddStarActivity
import com.solnevik.mooda.activities.ChoiceImageActivity
import com.solnevik.mooda.activities.LoginActivity
import com.solnevik.mooda.activities.StarActivity
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.activities.StarMainActivity
import com.solnevik.mooda.beans.LocalImageBean
import com.solnevik.mooda.beans.req.PostCommentBody
import com.solnevik.mooda.beans.resp.LikeBody
import com.solnevik.mooda.dialogs.AddStarDialog
import com.solnevik.mooda.view.SVGLoadingDialog
import com.solnevik.mooda.widget.AddImageView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Jobs E3 (post a star), E2 (open a random star, like it, go on to the next), E4 (star detail, post a comment, newest and hot order) and
 * E1 (the hub's red dot): one user posts, another opens, likes and comments it, the first sees the dot.
 */
@RunWith(MoodaTestRunner::class)
class StarPostJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun postStar_otherUserOpensLikesComments_authorSeesRedDot() {
        val author = signIn()
        AppConfig.spConfig.put("is_guide_star_main", true)

        // E3: hub → add-star dialog → new star → text and a label → send
        val hub = Robolectric.buildActivity(StarMainActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.ivAddStar).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AddStarDialog
        dialog.findViewById<View>(R.id.ivNewStar).performClick()
        val addIntent = shadowOf(hub).nextStartedActivity
        assertEquals(AddStarActivity::class.java.name, addIntent.component!!.className)
        val add = Robolectric.buildActivity(AddStarActivity::class.java, addIntent).setup().get()
        val rvLabel = add.findViewById<RecyclerView>(R.id.rvLabel)
        idleUntil("the labels") { rvLabel.childCount >= 2 }
        rvLabel.getChildAt(1).performClick()
        add.findViewById<EditText>(R.id.etStar).setText("今天看到了彩虹")
        // E3: after one picture is picked the add cell stays for more; the picture is then removed again
        val grid = add.findViewById<AddImageView>(R.id.addImageView)
        findRow(grid) { true }.performClick()
        val picked = File(add.cacheDir, "rainbow.png").apply { outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(add).receiveResult(nextStarted(add, ChoiceImageActivity::class.java), Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(ChoiceImageActivity.EXTRA_IMAGE_ITEMS, arrayListOf(LocalImageBean(picked.path))))
        idleUntil("the picked picture") { grid.images == listOf(picked.path) }
        assertEquals(2, grid.adapter!!.itemCount)
        findRow(grid) { grid.getChildAdapterPosition(it) == 0 }.findViewById<View>(R.id.ivDelImg).performClick()
        assertEquals(emptyList<String>(), grid.images)
        add.findViewById<View>(R.id.ivSendStar).performClick()
        idle(1600)
        idleUntil("the star to be sent") { add.isFinishing }
        val mine = runBlocking { App.mainApi.getMySecretList(author.openId!!, 1, 10) }.data!!.secretData!!
        assertEquals(listOf("今天看到了彩虹"), mine.map { it.content })
        assertEquals(2L, mine[0].labelData!!.id)

        // E2: another user opens a random star from the hub: it is this one; a like counts
        val reader = switchUser(wechat = true)
        AppConfig.spConfig.put("is_guide_star_main", true)
        val hub2 = Robolectric.buildActivity(StarMainActivity::class.java).setup().get()
        hub2.findViewById<View>(R.id.btnOpenStar).performClick()
        idle(1100)
        idleUntil("the star screen") { shadowOf(hub2).peekNextStartedActivity() != null }
        val starIntent = shadowOf(hub2).nextStartedActivity
        assertEquals(StarActivity::class.java.name, starIntent.component!!.className)
        val star = Robolectric.buildActivity(StarActivity::class.java, starIntent).setup().get()
        idle(600)
        assertEquals("今天看到了彩虹", star.findViewById<TextView>(R.id.tvContent).text.toString())
        star.findViewById<View>(R.id.ivLike).performClick()
        idleUntil("the like") { star.findViewById<TextView>(R.id.tvLikeNum).text.toString() == "1" }
        val seen = runBlocking { App.mainApi.getRandomSecret(reader.openId!!, mine[0].id) }.data!!
        assertTrue(seen.isLike)
        assertEquals(1L, seen.likeNum.toLong())
        // the like animation plays out: the like icon and "next" come back, and next loads a star
        val next = star.findViewById<View>(R.id.ivReOpenStar)
        idleUntil("the like animation to end") { idle(50); next.isEnabled }
        assertEquals(View.VISIBLE, star.findViewById<View>(R.id.ivLike).visibility)
        assertTrue(star.findViewById<View>(R.id.tvContent).height > 0) // the avatar leaves the text its room
        next.performClick()
        val loading = ShadowDialog.getLatestDialog() as SVGLoadingDialog
        idleUntil("the next star") { !loading.isShowing }
        assertEquals("今天看到了彩虹", star.findViewById<TextView>(R.id.tvContent).text.toString())

        // E4: the card opens the detail; a comment sent there shows in its list and on the server
        star.findViewById<View>(R.id.starContent).performClick()
        val detailIntent = shadowOf(star).nextStartedActivity
        assertEquals(StarDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(StarDetailActivity::class.java, detailIntent).setup().get()
        idleUntil("the detail") { detail.findViewById<TextView>(R.id.tvContent).text.toString() == "今天看到了彩虹" }
        assertEquals(author.nickName, detail.findViewById<TextView>(R.id.tvNiceName).text.toString())
        assertEquals("1", detail.findViewById<TextView>(R.id.tvLikeNum).text.toString())
        detail.findViewById<EditText>(R.id.etComment).setText("真好看")
        detail.findViewById<View>(R.id.ivSend).performClick()
        val rvComment = detail.findViewById<RecyclerView>(R.id.rvComment)
        idleUntil("the comment in the list") { firstRowShows(rvComment, "真好看") }
        val comments = runBlocking { App.mainApi.getCommentsByMain(1, 10, mine[0].id, reader.openId!!, 1, "") }.data!!
        assertEquals(listOf("真好看"), comments.commentsData!!.map { it.content })
        // E4: after a later comment and a like on the first, "newest" lists the later one first and "hot" the liked one
        runBlocking {
            App.mainApi.createSecretComment(PostCommentBody(reader.openId!!, mine[0].id, "下次一起看", PostCommentBody.TYPE_COMMENT))
            App.mainApi.createSecretLike(LikeBody(reader.openId!!, comments.commentsData!![0].id, 1))
        }
        detail.findViewById<View>(R.id.tvNew).performClick()
        idleUntil("the newest comment first") { firstRowShows(rvComment, "下次一起看") }
        detail.findViewById<View>(R.id.tvHot).performClick()
        idleUntil("the liked comment first") { firstRowShows(rvComment, "真好看") }

        // E1: back as the author, the hub shows the red dot for the new comment
        switchUser(wechat = false)
        AppConfig.spConfig.put("is_guide_star_main", true)
        val hub3 = Robolectric.buildActivity(StarMainActivity::class.java).setup().get()
        idleUntil("the red dot") { hub3.findViewById<View>(R.id.ivRedIndicator).visibility == View.VISIBLE }
    }
}

/** Lets [ms] of main-looper time pass (delayed posts run). */
private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Whether a laid-out view under [root] shows [text]. */
private fun shows(root: View, text: String): Boolean = when {
    root is TextView && root.text.toString() == text -> true
    root is ViewGroup -> (0 until root.childCount).any { shows(root.getChildAt(it), text) }
    else -> false
}

/** Whether the first row of [list], bound as the list binds it, shows [text]. */
private fun firstRowShows(list: RecyclerView, text: String): Boolean {
    val adapter = list.adapter!!
    if (adapter.itemCount == 0) return false
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
    adapter.bindViewHolder(holder, 0)
    return shows(holder.itemView, text)
}

