package com.solnevik.mooda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.getFontFile
import app.repo.DiaryRepo
import app.ui.binder.DiaryFontItemBinder
import com.sendtion.xrichtext.RichTextEditor
import com.solnevik.mooda.activities.AddOrUpdateDiaryActivity
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.activities.DiaryMoodListActivity
import com.solnevik.mooda.beans.MaterialBean
import com.solnevik.mooda.beans.event.FontItemClickEvent
import com.solnevik.mooda.beans.req.SyncDiaryBody
import com.solnevik.mooda.beans.resp.DailyTaskBean
import com.solnevik.mooda.dialogs.AlertDialog
import com.solnevik.mooda.dialogs.AwardDialog
import com.solnevik.mooda.dialogs.ChoiceDateDialog
import com.solnevik.mooda.fragments.DiaryFontFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs C2 (write a diary: date, mood, editor, font, save, synced) and C3 (change its mood and text, delete it). */
@RunWith(MoodaTestRunner::class)
class DiaryWriteJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the face named [name] on the mood screen (the whole cell takes the tap). */
    private fun pickFace(mood: Activity, name: String) {
        idleUntil("the face $name") { find(mood.window.decorView, name) != null }
        var cell: View = find(mood.window.decorView, name)!!
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The editor of a stored diary, as a diary list item opens it. */
    private fun open(localId: String): AddOrUpdateDiaryActivity {
        val intent = Intent(App.instance, AddOrUpdateDiaryActivity::class.java).putExtra("tag_diary_id", localId)
        return Robolectric.buildActivity(AddOrUpdateDiaryActivity::class.java, intent).setup().get()
    }

    /**
     * Chooses the font [name] in the open font panel of [editor] with the event a tile's tap posts in
     * itembinder/DiaryFontItemBinder (the copy the panel registers posts none), and waits until it is set.
     * Its file is in the font cache as an earlier download left it (a copy of a font the app ships): the
     * download itself needs OkDownload's provider, which the manifest does not register.
     */
    private fun chooseFont(editor: AddOrUpdateDiaryActivity, name: String): MaterialBean.MaterialData {
        var panel: DiaryFontFragment? = null
        idleUntil("the fonts") {
            panel = editor.supportFragmentManager.fragments.firstOrNull { it is DiaryFontFragment } as DiaryFontFragment?
            panel?.fontList.orEmpty().any { it is MaterialBean.MaterialData }
        }
        val font = panel!!.fontList.filterIsInstance<MaterialBean.MaterialData>().first { it.name == name }
        val tiles = panel!!.requireView().findViewById<RecyclerView>(R.id.rvFont)
        var tile: RecyclerView.ViewHolder? = null
        idleUntil("the tile of $name") { tile = tiles.findViewHolderForAdapterPosition(panel!!.fontList.indexOf(font)); tile != null }
        val file = getFontFile(font.fileUrl.substringAfterLast("/")).apply { parentFile!!.mkdirs() }
        App.instance.assets.open("fonts/han.ttf").use { from -> file.outputStream().use { from.copyTo(it) } }
        EventBus.getDefault().post(FontItemClickEvent(font, tile as DiaryFontItemBinder.DiaryFontViewHolder))
        idleUntil("the font $name chosen") { font.isSelected }
        return font
    }

    private fun text(editor: Activity) = editor.findViewById<RichTextEditor>(R.id.richEditor).allLayout.getChildAt(0) as EditText

    private fun diaryTaskDone() = runBlocking { App.mainApi.getUserTaskList() }.data!!
        .flatMap { it.taskData.orEmpty() }.any { it.key == DailyTaskBean.KEY_ADD_DIARY && it.isComplete }

    /** The title the server holds for the diary [localId] (the save syncs it in the background). */
    private fun serverTitle(localId: String) = runBlocking { App.mainApi.syncAllDiary(SyncDiaryBody()) }.data!!
        .DiaryData.orEmpty().firstOrNull { it.LocalId == localId }?.Title

    @Test
    fun writeToday_changeMoodAndText_delete() {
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
        // C2: the font panel lists the server's fonts; choosing one downloads it and gives the diary its code
        editor.findViewById<View>(R.id.ivChangeFont).performClick()
        val round = chooseFont(editor, "round")
        idleUntil("the title in that font") { editor.findViewById<EditText>(R.id.etDiaryTitle).typeface != android.graphics.Typeface.DEFAULT }
        editor.findViewById<View>(R.id.ivSaveDiary).performClick()
        idleUntil("the award dialog") { ShadowDialog.getLatestDialog() is AwardDialog }
        val diary = DiaryRepo.getToday(user.id)!!
        assertEquals("calm", diary.Title)
        assertEquals("A quiet walk", diary.Content)
        assertTrue(diary.faceExtraData!!.contains("calm"))
        assertEquals(round.code.toInt(), diary.FontDataId)
        idleUntil("the diary task on the server") { diaryTaskDone() }
        idleUntil("the diary synced") { serverTitle(diary.LocalId) == "calm" }
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(editor.isFinishing)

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
        }
        idleUntil("the edit synced") { serverTitle(diary.LocalId) == "sad" }

        // C3: delete asks first, then soft-deletes the diary
        val del = open(diary.LocalId)
        del.findViewById<View>(R.id.ivDelDiary).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.rightIcon).performClick()
        assertTrue(del.isFinishing)
        assertTrue(DiaryRepo.getByLocalId(user.id, diary.LocalId)!!.IsDeleted)
        assertEquals(null, DiaryRepo.getToday(user.id))
    }
}
