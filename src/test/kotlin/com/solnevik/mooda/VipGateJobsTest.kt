package com.solnevik.mooda

import android.view.View
import android.widget.EditText
import com.sendtion.xrichtext.RichTextEditor
import com.solnevik.mooda.activities.AddOrUpdateDiaryActivity
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.activities.WebActivity
import com.solnevik.mooda.beans.resp.DailyTaskBean
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.dialogs.AwardDialog
import com.solnevik.mooda.dialogs.ChoiceDateDialog
import com.solnevik.mooda.widget.StickerScrollView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Jobs H5 (a VIP mood face and, with video ads on, a VIP sticker for a non-VIP) and H6 (the award after the day's first diary), with ads off. */
@RunWith(MoodaTestRunner::class)
class VipGateJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun serverGold() = runBlocking { App.mainApi.getUser() }.data!!.goldNum

    @Test
    fun vipFaceOpensVipPage_awardWithoutAdOpensVipPage() {
        signIn()
        // the mood diary's add button, today
        val list = Robolectric.buildActivity(DiaryMoodListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.ivAddDiary).performClick()
        (ShadowDialog.getLatestDialog() as ChoiceDateDialog).findViewById<View>(R.id.iv_sure).performClick()
        val mood = openNext(list, ChoiceDiaryMoodActivity::class.java)

        // H5: the server's VIP face carries its badge; tapped, it opens the VIP page and the mood screen stays
        val vipFace = faceCell(mood, "tired")
        assertEquals(View.VISIBLE, vipFace.findViewById<View>(R.id.iv_vip).visibility)
        assertEquals(View.INVISIBLE, faceCell(mood, "calm").findViewById<View>(R.id.iv_vip).visibility)
        vipFace.performClick()
        assertTrue(nextStarted(mood, WebActivity::class.java).getStringExtra("url")!!.endsWith("/mao-activity/#/"))
        assertFalse(mood.isFinishing)

        // a free face goes on to the editor
        faceCell(mood, "calm").performClick()
        val editor = openNext(mood, AddOrUpdateDiaryActivity::class.java)
        (editor.findViewById<RichTextEditor>(R.id.richEditor).allLayout.getChildAt(0) as EditText).setText("平静的一天")
        // H5: with video ads on, a tap on the VIP sticker is gated and adds nothing; a free sticker is added
        AppConfig.setShowAd(true)
        editor.findViewById<View>(R.id.ivDiarySticker).performClick()
        tapSticker(editor, "star")
        tapSticker(editor, "sun")
        val stickers = editor.findViewById<StickerScrollView>(R.id.stickerScrollView)
        idleUntil("the free sticker on the editor") { stickers.stickers.isNotEmpty() }
        assertEquals(listOf("sun"), stickers.stickers.map { it.code })
        AppConfig.setShowAd(false)
        editor.findViewById<View>(R.id.ivSaveDiary).performClick()

        // H6: the first diary of the day offers the award; with no ad to watch, the VIP page opens instead and no gold is given
        idleUntil("the award dialog") { ShadowDialog.getLatestDialog() is AwardDialog }
        val award = ShadowDialog.getLatestDialog() as AwardDialog
        idleUntil("the diary task done") {
            runBlocking { App.mainApi.getUserTaskList() }.data!!.flatMap { it.taskData.orEmpty() }
                .any { it.key == DailyTaskBean.KEY_ADD_DIARY && it.isComplete }
        }
        val gold = serverGold()
        award.findViewById<View>(R.id.tvWatch).performClick()
        assertTrue(started(editor, WebActivity::class.java).getStringExtra("url")!!.endsWith("/mao-activity/#/"))
        assertEquals(gold, serverGold())
        assertTrue(award.isShowing)
        assertFalse(App.instance.user!!.isUsefulVip())
    }
}
