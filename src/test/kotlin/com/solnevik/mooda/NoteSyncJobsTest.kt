package com.solnevik.mooda

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.todayCalendar
import app.repo.DiaryRepo
import com.solnevik.mooda.activities.AddOrUpdateNoteActivity
import com.solnevik.mooda.activities.SettingActivity
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.req.SyncDiaryBody
import com.solnevik.mooda.beans.req.SyncNoteBody
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.db.DiaryDB
import com.solnevik.mooda.db.NoteDB
import com.solnevik.mooda.dialogs.SyncSuccessDialog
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

/** Job D5: notes and diaries go to the cloud, and a phone with an empty store gets them back from Settings. */
@RunWith(MoodaTestRunner::class)
class NoteSyncJobsTest {
    @get:Rule
    val serverRule = ServerRule()

    /** Settings → "同步日记、日程到云端", until the success sheet shows. */
    private fun syncFromSettings() {
        ShadowDialog.reset()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val list = settings.findViewById<RecyclerView>(R.id.rv_setting)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_settingTitle)?.text?.toString() == "同步日记、日程到云端" }
        idleUntil("the sync item") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); row() != null }
        row()!!.performClick()
        idleUntil("the sync success sheet") { ShadowDialog.getLatestDialog() is SyncSuccessDialog }
    }

    private fun serverNotes(openId: String) =
        runBlocking { App.mainApi.syncNotes(SyncNoteBody().apply { OpenId = openId }) }.data!!.NotesData!!

    private fun serverDiaries(openId: String) =
        runBlocking { App.mainApi.syncDiary(SyncDiaryBody().apply { OpenId = openId }) }.data!!.DiaryData!!

    @Test
    fun saveUploads_manualSyncRestoresOnEmptyPhone() {
        val user = signIn()
        val openId = user.openId!!

        // a saved note goes up on its own
        val intent = android.content.Intent(App.instance, AddOrUpdateNoteActivity::class.java)
            .putExtra("tag_nav", 1).putExtra("tag_date", todayCalendar())
        val editor = Robolectric.buildActivity(AddOrUpdateNoteActivity::class.java, intent).setup().get()
        editor.findViewById<EditText>(R.id.etNote).setText("交房租")
        editor.findViewById<View>(R.id.ivSave).performClick()
        idleUntil("the note on the server") { serverNotes(openId).any { it.Content == "交房租" } }

        // a diary written on this phone goes up with the manual sync
        DiaryRepo.put(DiaryEntity.createDiary().apply { Title = "晴"; Content = "<p>散步</p>" })
        syncFromSettings()
        assertTrue(serverDiaries(openId).any { it.Title == "晴" })

        // another phone of the same user: nothing stored, never synced; its manual sync brings both back
        NoteDB.removeAll()
        DiaryDB.removeAll()
        AppConfig.setSyncNoteTime(0)
        AppConfig.setSyncDiaryTime(0)
        syncFromSettings()
        // the sheet shows once the diaries are back; the notes sync runs beside it
        idleUntil("the notes back") { NoteDB.getAllNote(openId).isNotEmpty() }
        assertEquals("交房租", NoteDB.getAllNote(openId).single().Content)
        assertEquals("<p>散步</p>", DiaryDB.getAllDiary(user.id).single { it.Title == "晴" }.Content)

        // deleted here but edited later on the other phone: the sync brings it back into the same row, not a second one
        val kept = NoteDB.getAllNote(openId).single()
        LocalRepo.delNote(kept)
        val edit = kept.copy(Content = "交房租和水费", isDelete = false, LastUpdateTime = System.currentTimeMillis() + 60_000)
        runBlocking { App.mainApi.syncNotes(SyncNoteBody().apply { OpenId = openId; NotesData = listOf(edit) }) }
        syncFromSettings()
        idleUntil("the edit back") { NoteDB.getAllNote(openId).any { it.Content == "交房租和水费" } }
        assertEquals(1L, NoteDB.getAllNoteCount(openId))
    }
}
