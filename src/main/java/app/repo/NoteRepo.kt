/*
 * Queries notes in ObjectBox by OpenId, with an active variant that leaves out deleted notes. It
 * also reports whether any note starting on a given day shows its face code.
 */
package app.repo

import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.beans.db.NoteBean_
import com.solnevik.mooda.beans.db.ObjectBox
import java.util.Calendar
import app.ads.DATE_FORMAT
import app.ads.formatCalendar

object NoteRepo {
    val noteBox = ObjectBox.boxStore.boxFor(NoteBean::class.java)
    /**
     * Notes come from LocalRepo's query for openId, narrowed to those whose StartTime begins with
     * the formatted date. It returns true at the first note with IsShowFaceCode set, and false
     * when no note has it or no note matches.
     */
    fun hasFaceCodeOn(openId:String,calendar: Calendar): Boolean {
        val dateStr = formatCalendar(DATE_FORMAT, calendar)
        val localNoteQueryBuilder = LocalRepo.getNoteQuery(openId)
        localNoteQueryBuilder.startsWith(NoteBean_.StartTime, dateStr);
        val notesOnDate = localNoteQueryBuilder.build().find()

        if (notesOnDate.isEmpty()) return false
        notesOnDate.forEach {
          if (it.IsShowFaceCode) return true
        }
        return false
    }

    internal fun queryByOpenId(openId: String) = noteBox
        .query()
        .equal(NoteBean_.OpenId, openId)
    /**
     * Callers receive the builder, so they can chain more conditions before building the query.
     */
    fun queryActiveByOpenId(openId: String) = noteBox
        .query()
        .equal(NoteBean_.isDelete, false)
        .equal(NoteBean_.OpenId, openId)

    fun put(note: NoteBean) {
        noteBox.put(note)
    }

    /**
     * Compares localId against the RepoId field among the active notes of openId, and returns null
     * when nothing matches.
     */
    fun getByLocalId(openId: String, localId: String): NoteBean? {
        return queryActiveByOpenId(openId)
            .equal(NoteBean_.RepoId, localId)
            .build()
            .findFirst()
    }

    /**
     * Counts every note for openId, including deleted ones.
     */
    fun countByOpenId(openId: String): Long {
        return queryByOpenId(openId).build().count()
    }
}
