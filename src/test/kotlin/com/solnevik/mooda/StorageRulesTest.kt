package com.solnevik.mooda

import com.solnevik.mooda.beans.User
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.db.DiaryDB
import com.solnevik.mooda.db.NoteDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

/**
 * The storage rules the diary and note jobs rest on: found by day and month, changed in place,
 * soft-deleted, and rows from the server merged into the local ones by their local id.
 */
@RunWith(MoodaTestRunner::class)
class StorageRulesTest {

    private fun day(d: Int) = Calendar.getInstance().apply { set(2026, Calendar.MARCH, d, 0, 0, 0) }

    @Test
    fun diaryAndNote_foundChangedSoftDeletedMerged() {
        App.instance.user = User().apply { id = 7; openId = "qq_7" }
        val diary = DiaryDB.createDiary().apply { Title = "晴"; Time = "2026-03-05 00:00:00"; ym = "2026-03" }
        DiaryDB.insertOrUpdateDiary(diary)
        DiaryDB.insertOrUpdateDiary(DiaryDB.createDiary().apply { Time = "2026-04-01 00:00:00"; ym = "2026-04" })

        assertEquals(diary.LocalId, DiaryDB.getNotDelDiary(7, day(5))!!.LocalId)
        assertNull(DiaryDB.getNotDelDiary(7, day(6)))
        assertEquals(listOf(diary.LocalId), DiaryDB.getDiaryListByMonthOfYear(7, day(1)).map { it.LocalId })
        assertNull(DiaryDB.getNotDelDiary(8, day(5))) // another user's rows stay apart

        diary.Title = "雨"
        DiaryDB.insertOrUpdateDiary(diary)
        assertEquals("雨", DiaryDB.getNotDelDiary(7, diary.LocalId)!!.Title)
        assertEquals(2L, DiaryDB.getAllDiaryCount(7))

        DiaryDB.delDiary(diary.LocalId)
        assertNull(DiaryDB.getNotDelDiary(7, day(5)))
        assertTrue(DiaryDB.getDiaryListByMonthOfYear(7, day(1)).isEmpty())
        assertTrue(DiaryDB.getDiary(7, diary.LocalId)!!.IsDeleted) // kept, so the deletion syncs

        // a server copy of the same diary replaces the local row instead of adding one
        val fromServer = DiaryEntity(LocalId = diary.LocalId, FaceCode = "a1", Title = "云", Content = "", Time = diary.Time,
            Week = diary.Week, LastUpdateTime = diary.LastUpdateTime + 1, userId = 0)
        DiaryDB.insertServerDiaryList(7, mutableListOf(fromServer))
        assertEquals(2L, DiaryDB.getAllDiaryCount(7))
        assertEquals("云", DiaryDB.getNotDelDiary(7, day(5))!!.Title)

        val note = NoteDB.createTmpNote("qq_7").apply { Content = "跑步"; StartTime = "2026-03-05 00:00:00"; EndTime = "2026-03-07 00:00:00" }
        NoteDB.insertOrUpdateNote(note)
        assertEquals(listOf("跑步"), NoteDB.getNotesByStartTime("qq_7", day(5)).map { it.Content })
        assertEquals(1L, NoteDB.getNoteCountByTime("qq_7", day(6))) // a note counts on each day of its range
        assertEquals(0L, NoteDB.getNoteCountByTime("qq_7", day(8)))
        LocalRepo.delNote(note)
        assertEquals(0L, NoteDB.getAllNoteCountExcIsDelete("qq_7"))
        assertEquals(1L, NoteDB.getAllNoteCount("qq_7"))
    }
}
