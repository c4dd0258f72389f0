package com.solnevik.mooda

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.network.http.client.factory.HttpFactory
import com.solnevik.mooda.activities.LoginActivity
import com.solnevik.mooda.activities.star.StarOtherUserActivity
import com.solnevik.mooda.activities.star.StarSettingActivity
import com.solnevik.mooda.activities.star.StarUserActivity
import com.solnevik.mooda.beans.req.PostCommentBody
import com.solnevik.mooda.beans.req.PostStarBody
import com.solnevik.mooda.beans.resp.JoinStarBean
import com.solnevik.mooda.dialogs.StarSettingDialog
import com.solnevik.mooda.fragments.star.MyJoinedStarFragment
import com.solnevik.mooda.fragments.star.MyStoryFragment
import com.solnevik.mooda.fragments.star.OtherStoryFragment
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs E9 (my star profile), E11 and E10 (another user's page, follow) and E12 (star privacy):
 * a second user sees and follows the first; a fans-only profile still shows the stories to this fan;
 * after the first hides everything, the second sees no stories.
 */
@RunWith(MoodaTestRunner::class)
class StarProfilePrivacyJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun profile_otherFollows_privacyHidesStories() {
        val author = signIn()
        runBlocking { App.mainApi.createSecret(PostStarBody(author.openId!!, "我的第一个故事", emptyList(), 1L)) }

        // E9: my profile shows my name and, in the story tab, my star
        val profile = Robolectric.buildActivity(StarUserActivity::class.java).setup().get()
        idleUntil("my name") { profile.findViewById<TextView>(R.id.tvNiceName).text.toString() == author.nickName }
        idleUntil("my story") { stories(profile) == listOf("我的第一个故事") }

        // E11/E10: another user opens the author's page, sees the story and follows
        val reader = switchUser(wechat = true)
        val other = otherPage(author.id)
        idleUntil("the author's name") { other.findViewById<TextView>(R.id.tvNiceName).text.toString() == author.nickName }
        idleUntil("the author's story") { stories(other) == listOf("我的第一个故事") }
        other.findViewById<View>(R.id.tvFocus).performClick()
        idleUntil("following") { other.findViewById<TextView>(R.id.tvFocus).text.toString() == "已关注" }
        val follows = runBlocking { App.mainApi.getMyFocusData(reader.openId) }.data!!
        assertEquals(listOf(author.id), follows.detailsData!!.map { it.userId })

        // E12: the author has a fan now; the settings icon opens the privacy choice; "my fans" is saved
        switchUser(wechat = false)
        val me = Robolectric.buildActivity(StarUserActivity::class.java).setup().get()
        idleUntil("one fan") { me.findViewById<TextView>(R.id.tvFansNum).text.toString() == "1粉丝" }
        choosePrivacy(me, 1, "我的粉丝可查看")
        assertEquals(listOf(2, 2, 2, 2), privacy(author.openId!!))

        // the fan still sees the author's stories
        switchUser(wechat = true)
        val asFan = otherPage(author.id)
        idleUntil("the story for a fan") { stories(asFan) == listOf("我的第一个故事") }

        // then "nobody" is saved
        switchUser(wechat = false)
        choosePrivacy(Robolectric.buildActivity(StarUserActivity::class.java).setup().get(), 2, "禁止所有人查看")
        assertEquals(listOf(1, 1, 1, 1), privacy(author.openId!!))

        // the follower no longer sees the author's stories
        switchUser(wechat = true)
        val hidden = otherPage(author.id)
        idleUntil("the author's name") { hidden.findViewById<TextView>(R.id.tvNiceName).text.toString() == author.nickName }
        val answer = runBlocking { App.mainApi.getOthersSecretList(App.instance.openId!!, 1, 10, author.id) }.data!!
        assertTrue(answer.detailsData.isNullOrEmpty())
        idleUntil("the story tab's load") {
            hidden.supportFragmentManager.fragments.filterIsInstance<OtherStoryFragment>()
                .let { tab -> tab.isNotEmpty() && tab.all { it.lifecycleScope.coroutineContext.job.children.none { load -> load.isActive } } }
        }
        assertEquals(emptyList<String>(), stories(hidden))
    }

    /** Chooses privacy option [row], which reads [label], through the settings icon of my star profile [me]. */
    private fun choosePrivacy(me: StarUserActivity, row: Int, label: String) {
        me.findViewById<View>(R.id.ivSetting).performClick()
        val setting = openNext(me, StarSettingActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog() as StarSettingDialog
        val options = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil("the options") { options.childCount == 3 }
        assertEquals(label, options.getChildAt(row).findViewById<TextView>(R.id.tvItem).text.toString())
        options.getChildAt(row).performClick()
        dialog.findViewById<View>(R.id.btnSetting).performClick()
        idleUntil("the setting saved") { setting.isFinishing }
    }

    private fun privacy(openId: String) = runBlocking { App.mainApi.getSecretUserData(openId) }.data!!
        .let { listOf(it.shPrivacy, it.gzPrivacy, it.fsPrivacy, it.cyPrivacy) }

    private fun otherPage(userId: Long) = Robolectric.buildActivity(StarOtherUserActivity::class.java,
        Intent(App.instance, StarOtherUserActivity::class.java).putExtra("extra_other_user_id", userId)).setup().get()
}


/** Job E9's "参与" tab paged to its end, through a last short page (App and its clients keep static state: own class). */
@RunWith(MoodaTestRunner::class)
class StarJoinedPagingJobTest {
    @get:Rule
    val serverRule = ServerRule()

    @Test
    fun joinedTab_showsTheLastShortPage() {
        val me = signIn()
        runBlocking { App.mainApi.createSecret(PostStarBody(me.openId!!, "晴天", emptyList(), 1L)) }
        val starId = runBlocking { App.mainApi.getMySecretList(me.openId!!, 1, 10) }.data!!.secretData!![0].id
        val said = (1..11).map { "第${it}条" } // a full page of ten and one more
        runBlocking { said.forEach { App.mainApi.createSecretComment(PostCommentBody(me.openId!!, starId, it, 1)) } }

        // E9: the "参与" tab of my star profile, scrolled to its end, lists all eleven comments
        // (on a phone-sized screen, where the list has room below the profile)
        RuntimeEnvironment.setQualifiers("+h640dp")
        val profile = Robolectric.buildActivity(StarUserActivity::class.java).setup().get()
        var tab = findText(profile.window.decorView, "参与")
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        tab.performClick()
        idleUntil("all my comments paged in") {
            val joined = profile.supportFragmentManager.fragments.filterIsInstance<MyJoinedStarFragment>().firstOrNull()
            joined?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.run { scrollToPosition(adapter!!.itemCount - 1) }
            joined?.items?.filterIsInstance<JoinStarBean.DetailsData>()?.mapNotNull { it.content }?.sorted() == said.sorted()
        }
    }
}

/** The stories listed in the story tab of a star profile page. */
private fun stories(page: androidx.fragment.app.FragmentActivity): List<String?> =
    page.supportFragmentManager.fragments.filter { it is MyStoryFragment || it is OtherStoryFragment }
        .flatMap { (it as app.fragment.ObjectListFragment).items }.mapNotNull {
        when (it) {
            is com.solnevik.mooda.beans.resp.MyStarBean.SecretData -> it.content
            is com.solnevik.mooda.beans.resp.LikeStarsBean.DetailsData -> it.content
            else -> null
        }
    }
