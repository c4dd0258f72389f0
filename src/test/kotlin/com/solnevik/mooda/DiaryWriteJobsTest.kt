package com.solnevik.mooda

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.repo.DiaryRepo
import com.liulishuo.okdownload.OkDownloadProvider
import com.sendtion.xrichtext.RichTextEditor
import com.solnevik.mooda.activities.AddOrUpdateDiaryActivity
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.event.FontItemClickEvent
import com.solnevik.mooda.beans.req.SyncDiaryBody
import com.solnevik.mooda.beans.resp.DailyTaskBean
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.AwardDialog
import com.solnevik.mooda.dialogs.ChoiceDateDialog
import com.solnevik.mooda.fragments.DiaryFontFragment
import com.solnevik.mooda.widget.StickerScrollView
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

/** Jobs C2 (write a diary: date, mood, editor, stickers, font, save, synced; one a day), C3 (change its mood and text, delete it) and C8 (delete its picture from the viewer). */
/** Counts the taps on font rows that reach the font panel. */
class FontTaps {
    var count = 0
    @Subscribe fun onTap(event: FontItemClickEvent) { count++ }
}

@RunWith(MoodaTestRunner::class)
class DiaryWriteJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    /** Taps the face named [name] on the mood screen. */
    private fun pickFace(mood: Activity, name: String) {
        faceCell(mood, name).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The editor of a stored diary, as a diary list item opens it. */
    private fun open(localId: String): AddOrUpdateDiaryActivity {
        val intent = Intent(App.instance, AddOrUpdateDiaryActivity::class.java).putExtra("tag_diary_id", localId)
        return Robolectric.buildActivity(AddOrUpdateDiaryActivity::class.java, intent).setup().get()
    }

    private fun text(editor: Activity) = editor.findViewById<RichTextEditor>(R.id.richEditor).allLayout.getChildAt(0) as EditText

    private fun diaryTaskDone() = runBlocking { App.mainApi.getUserTaskList() }.data!!
        .flatMap { it.taskData.orEmpty() }.any { it.key == DailyTaskBean.KEY_ADD_DIARY && it.isComplete }

    /** The diary [localId] as the server holds it (the save syncs it in the background). */
    private fun serverDiary(localId: String) = runBlocking { App.mainApi.syncAllDiary(SyncDiaryBody()) }.data!!
        .DiaryData.orEmpty().firstOrNull { it.LocalId == localId }

    private fun stickerCodes(diary: DiaryEntity?) = diary?.getStickers()?.stickers.orEmpty().map { it.code }.toSet()

    @Test
    fun writeToday_changeMoodAndText_delete() {
        // the font download's provider, which Android starts from the manifest and Robolectric does not
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.solnevik.mooda.com.liulishuo.okdownload")
        // free space where it saves (Robolectric's storage reports none, and the download sets the file's length first)
        ShadowStatFs.registerStats("/", 100000, 100000, 100000)
        val user = signIn()
        // C2: the mood diary's add button asks for a day (today) and then for a mood
        val list = Robolectric.buildActivity(DiaryMoodListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.ivAddDiary).performClick()
        (ShadowDialog.getLatestDialog() as ChoiceDateDialog).findViewById<View>(R.id.iv_sure).performClick()
        val mood = openNext(list, ChoiceDiaryMoodActivity::class.java)
        pickFace(mood, "calm")
        val editor = openNext(mood, AddOrUpdateDiaryActivity::class.java)
        assertEquals("calm", editor.findViewById<EditText>(R.id.etDiaryTitle).text.toString())
        text(editor).setText("A quiet walk")
        // C2: stickers tapped on their group's tab are on the editor
        editor.findViewById<View>(R.id.ivDiarySticker).performClick()
        tapSticker(editor, "sun")
        tapSticker(editor, "heart")
        val stickers = editor.findViewById<StickerScrollView>(R.id.stickerScrollView)
        idleUntil("the stickers on the editor") { stickers.stickers.map { it.code }.toSet() == setOf("sun", "heart") }
        editor.findViewById<View>(R.id.ivSaveDiary).performClick()
        idleUntil("the award dialog") { ShadowDialog.getLatestDialog() is AwardDialog }
        val diary = DiaryRepo.getToday(user.id)!!
        assertEquals("calm", diary.Title)
        assertEquals("A quiet walk", diary.Content)
        assertTrue(diary.faceExtraData!!.contains("calm"))
        assertEquals(setOf("sun", "heart"), stickerCodes(diary))
        idleUntil("the diary task on the server") { diaryTaskDone() }
        idleUntil("the diary synced") { serverDiary(diary.LocalId)?.Title == "calm" }
        assertEquals(setOf("sun", "heart"), stickerCodes(serverDiary(diary.LocalId)))
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(editor.isFinishing)

        // C2: the day that has a diary is refused: the date dialog stays and no mood screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewById<View>(R.id.ivAddDiary).performClick()
        val again = ShadowDialog.getLatestDialog() as ChoiceDateDialog
        again.findViewById<View>(R.id.iv_sure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(again.isShowing)
        assertEquals(null, shadowOf(list).nextStartedActivity)
        again.dismiss()

        // C3: the same editor with the diary's id; the face button changes the mood, then save
        val edit = open(diary.LocalId)
        idleUntil("the stored text") { text(edit).text.toString() == "A quiet walk" }
        edit.findViewById<View>(R.id.ivFace).performClick()
        val moodIntent = nextStarted(edit, ChoiceDiaryMoodActivity::class.java)
        val change = Robolectric.buildActivity(ChoiceDiaryMoodActivity::class.java, moodIntent).setup().get()
        pickFace(change, "sad")
        assertTrue(change.isFinishing)
        shadowOf(edit).receiveResult(moodIntent, shadowOf(change).resultCode, shadowOf(change).resultIntent)
        assertEquals("sad", edit.findViewById<EditText>(R.id.etDiaryTitle).text.toString())
        // C2: a font chosen in the font panel becomes the diary's font
        edit.findViewById<View>(R.id.ivChangeFont).performClick()
        var fonts: DiaryFontFragment? = null
        idleUntil("the fonts") {
            fonts = edit.supportFragmentManager.fragments.filterIsInstance<DiaryFontFragment>().firstOrNull()
            (fonts?.fontList?.size ?: 0) > 1
        }
        val font = fonts!!.fontList[1] as MaterialBean.MaterialData
        val fontRow = findRow(fonts!!.requireView().findViewById<RecyclerView>(R.id.rvFont)) { it.findViewById<View>(R.id.ivDownload) != null }
        val taps = FontTaps().also { EventBus.getDefault().register(it) }
        fontRow.performClick()
        // a second tap while the font downloads starts no second download
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 400)
        fontRow.performClick()
        EventBus.getDefault().unregister(taps)
        assertEquals(1, taps.count)
        idleUntil("the font chosen") { font.isSelected }
        idleUntil("the title in that font") { edit.findViewById<EditText>(R.id.etDiaryTitle).typeface != android.graphics.Typeface.DEFAULT }
        text(edit).setText("A rainy walk")
        edit.findViewById<View>(R.id.ivSaveDiary).performClick()
        // no award was taken today, so the award dialog comes again; closing it closes the editor
        idleUntil("the award dialog again") { ShadowDialog.getLatestDialog().let { it is AwardDialog && it.isShowing } }
        ShadowDialog.getLatestDialog().dismiss()
        idleUntil("the edit to finish") { edit.isFinishing }
        DiaryRepo.getByLocalId(user.id, diary.LocalId)!!.let {
            assertEquals(diary.id, it.id)
            assertEquals("sad", it.Title)
            assertEquals("A rainy walk", it.Content)
            // the font's material code is the id stored (the editor takes it as a number)
            assertEquals(font.code.toInt(), it.FontDataId)
        }
        idleUntil("the edit synced") { serverDiary(diary.LocalId)?.Title == "sad" }

        // C8: a picture of the diary, opened full screen, is deleted from there and leaves the editor
        val picture = File(App.instance.cacheDir, "walk.png")
        picture.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        DiaryRepo.getByLocalId(user.id, diary.LocalId)!!.let {
            it.Content = "A rainy walk<img src=\"${picture.path}\" cm_width=\"4\" cm_height=\"4\"/>"
            DiaryRepo.save(user.id, it)
        }
        val viewing = open(diary.LocalId)
        val blocks = viewing.findViewById<RichTextEditor>(R.id.richEditor).allLayout
        fun pictures() = (0 until blocks.childCount).map { blocks.getChildAt(it) }.filterIsInstance<RelativeLayout>()
        idleUntil("the picture") { pictures().size == 1 }
        pictures()[0].getChildAt(0).performClick()
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.rightIcon).performClick()
        assertTrue(pictures().isEmpty())

        // C3: delete asks first, then soft-deletes the diary
        val del = open(diary.LocalId)
        del.findViewById<View>(R.id.ivDelDiary).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.rightIcon).performClick()
        assertTrue(del.isFinishing)
        assertTrue(DiaryRepo.getByLocalId(user.id, diary.LocalId)!!.IsDeleted)
        assertEquals(null, DiaryRepo.getToday(user.id))
    }
}
