package com.solnevik.mooda

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.network.http.client.factory.HttpFactory
import com.solnevik.mooda.activities.CommentDetailActivity
import com.solnevik.mooda.activities.LoginActivity
import com.solnevik.mooda.activities.ReportActivity
import com.solnevik.mooda.activities.StarDetailActivity
import com.solnevik.mooda.activities.StarMsgListActivity
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.beans.req.PostCommentBody
import com.solnevik.mooda.beans.req.PostStarBody
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Jobs E5 (comment thread: read, reply), E7 (report another user's comment), E6 (star messages) and E4 (comments paged; report from the detail). */
@RunWith(MoodaTestRunner::class)
class StarCommentReportJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun authorRepliesInThread_reportsTheComment() {
        val author = signIn()
        runBlocking { App.mainApi.createSecret(PostStarBody(author.openId!!, "下雨天", emptyList(), 1L)) }
        val starId = runBlocking { App.mainApi.getMySecretList(author.openId!!, 1, 10) }.data!!.secretData!![0].id
        val reader = switchUser(wechat = true)
        val commentId = runBlocking { App.mainApi.createSecretComment(PostCommentBody(reader.openId!!, starId, "记得带伞", 1)) }.data!!.id

        // E5: the author opens the comment, sees it and replies in the thread
        switchUser(wechat = false)
        val thread = Robolectric.buildActivity(CommentDetailActivity::class.java,
            Intent(App.instance, CommentDetailActivity::class.java).putExtra("extra_id", commentId)).setup().get()
        idleUntil("the comment") { thread.findViewById<TextView>(R.id.tvComment).text.toString() == "记得带伞" }
        thread.findViewById<EditText>(R.id.etComment).setText("谢谢提醒")
        thread.findViewById<View>(R.id.ivSend).performClick()
        idleUntil("the reply sent") { thread.findViewById<EditText>(R.id.etComment).text.isEmpty() }
        val answered = runBlocking { App.mainApi.getCommentsByDetails(1, 10, commentId, author.openId!!, null, 0) }.data!!
        assertEquals(listOf("谢谢提醒"), answered.secondaryCommentsData!!.map { it.content })

        // E7: "more" on someone else's comment offers a report; a reason and the button send it
        thread.findViewById<View>(R.id.ivMore).performClick()
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, "举报")
        val reportIntent = shadowOf(thread).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, reportIntent.component!!.className)
        val report = Robolectric.buildActivity(ReportActivity::class.java, reportIntent).setup().get()
        assertEquals("你为什么要举报这条评论呢", report.findViewById<TextView>(R.id.tvReportTitle).text.toString())
        clickRow(report.window.decorView, "发布色情或违法信息")
        report.findViewById<View>(R.id.btnReport).performClick()
        idleUntil("the report sent") { report.isFinishing }

        // E6: the author's star messages: the reader's comment opens the star, the official notice its page
        val profile = Robolectric.buildActivity(StarUserActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.ivMsg).performClick()
        val messages = Robolectric.buildActivity(StarMsgListActivity::class.java, started(profile, StarMsgListActivity::class.java)).setup().get()
        val rows = messages.findViewById<RecyclerView>(R.id.rvStarMsg)
        idleUntil("the messages") { rows.adapter?.itemCount == 2 }
        findRow(rows) { it.findViewById<TextView>(R.id.tvMsg).text.contains(reader.nickName!!) }.performClick()
        assertEquals(starId, nextStarted(messages, StarDetailActivity::class.java).getStringExtra("extra_id"))
        val notice = runBlocking { App.mainApi.getSecretSysMessages(1, 20, author.openId!!) }.data!!.messageData!!.single { it.msgType == 1 }
        findRow(rows) { it.findViewById<TextView>(R.id.tvMsg).text.toString() == notice.title }.performClick()
        assertEquals(notice.url, nextStarted(messages, WebActivity::class.java).getStringExtra("url"))

        // more comments from the reader, for the paging below
        switchUser(wechat = true)
        val more = (2..26).map { "第${it}条" }
        runBlocking { more.forEach { App.mainApi.createSecretComment(PostCommentBody(reader.openId!!, starId, it, 1)) } }
        runBlocking { (2..25).forEach { App.mainApi.createSecretComment(PostCommentBody(reader.openId!!, commentId, "回复$it", 1)) } }
        switchUser(wechat = false)

        // E5: a thread of 25 replies (pages of 10) shows them all as it is scrolled to its end
        val long = Robolectric.buildActivity(CommentDetailActivity::class.java,
            Intent(App.instance, CommentDetailActivity::class.java).putExtra("extra_id", commentId)).setup().get()
        val replies = long.findViewById<RecyclerView>(R.id.rvComment)
        idleUntil("all 25 replies") {
            replies.scrollBy(0, -1) // a flick up and down to the end
            replies.scrollBy(0, 10000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            replies.adapter!!.itemCount == 25
        }

        // E4: the star's detail pages through all 26 comments, and again after the sort changes
        // (on a phone-sized screen, where the list has room below the star)
        RuntimeEnvironment.setQualifiers("+h640dp")
        val detail = Robolectric.buildActivity(StarDetailActivity::class.java,
            Intent(App.instance, StarDetailActivity::class.java).putExtra("extra_id", starId)).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.rvComment)
        val all = (listOf("记得带伞") + more).sorted()
        idleUntil("all comments paged in") { scrolledToEnd(list) == all }
        detail.findViewById<View>(R.id.tvNew).performClick()
        idleUntil("the newest first") { detail.findViewById<View>(R.id.tvNew).isSelected }
        idleUntil("all comments paged in again") { scrolledToEnd(list) == all }

        // E4/E7: the detail's comment menu reports the comment
        findRow(list) { true }.findViewById<View>(R.id.moreButton).performClick()
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, "举报")
        val reportComment = openNext(detail, ReportActivity::class.java)
        assertEquals("你为什么要举报这条评论呢", reportComment.findViewById<TextView>(R.id.tvReportTitle).text.toString())

        // E4/E7: for another user, the star menu reports the star
        switchUser(wechat = true)
        val seen = Robolectric.buildActivity(StarDetailActivity::class.java,
            Intent(App.instance, StarDetailActivity::class.java).putExtra("extra_id", starId)).setup().get()
        idleUntil("the star") { seen.findViewById<TextView>(R.id.tvContent).text.toString() == "下雨天" }
        seen.findViewById<View>(R.id.ivStarMore).performClick()
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, "举报")
        val reportStar = openNext(seen, ReportActivity::class.java)
        assertEquals("你为什么要举报这篇稿件呢", reportStar.findViewById<TextView>(R.id.tvReportTitle).text.toString())
    }
}

/** Job E4 on a star with no comments yet: the first comment shows, and deleting it empties the list. */
@RunWith(MoodaTestRunner::class)
class FirstStarCommentJobTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun firstCommentOnFreshStar_deletedAgain() {
        val author = signIn()
        runBlocking { App.mainApi.createSecret(PostStarBody(author.openId!!, "晴天", emptyList(), 1L)) }
        val starId = runBlocking { App.mainApi.getMySecretList(author.openId!!, 1, 10) }.data!!.secretData!![0].id

        // E4: the first comment on a star with none shows in its list; deleting it empties the list again
        RuntimeEnvironment.setQualifiers("+h640dp")
        val detail = Robolectric.buildActivity(StarDetailActivity::class.java,
            Intent(App.instance, StarDetailActivity::class.java).putExtra("extra_id", starId)).setup().get()
        idleUntil("the star") { detail.findViewById<TextView>(R.id.tvContent).text.toString() == "晴天" }
        detail.findViewById<EditText>(R.id.etComment).setText("第一条")
        detail.findViewById<View>(R.id.ivSend).performClick()
        val list = detail.findViewById<RecyclerView>(R.id.rvComment)
        idleUntil("the first comment") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.contentView)?.text?.toString() == "第一条" }
        findRow(list) { true }.findViewById<View>(R.id.moreButton).performClick()
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        idleUntil("the comment deleted") { list.adapter!!.itemCount == 0 && list.childCount == 0 }
    }
}

/** Scrolls [list] to its end (which asks for the next page) and returns the comments its rows show. */
private fun scrolledToEnd(list: RecyclerView): List<String> {
    val adapter = list.adapter!!
    list.scrollToPosition(adapter.itemCount - 1)
    return (0 until adapter.itemCount - 1).map { i ->
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
        adapter.bindViewHolder(holder, i)
        holder.itemView.findViewById<TextView>(R.id.contentView).text.toString()
    }.sorted()
}

/** Clicks the list row under [root] that shows [text]. */
private fun clickRow(root: View, text: String) {
    fun shows(v: View): Boolean = v is TextView && v.text.toString() == text ||
        v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) }
    fun find(v: View): View? = when {
        v is RecyclerView -> (0 until v.childCount).map { v.getChildAt(it) }.firstOrNull { shows(it) }
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    idleUntil("a row showing $text") { find(root) != null }
    find(root)!!.performClick()
}

