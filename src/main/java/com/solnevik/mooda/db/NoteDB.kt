/*
 * Stores and queries to-do notes per user in an ObjectBox box, keyed by an OpenId string and
 * matched to server records through RepoId. Most queries start from getQuery or
 * getQueryExcIsDelete, which differ only in whether rows flagged isDelete are kept. Server lists
 * are merged by reusing the local id of any row with the same RepoId, so put updates rather than
 * duplicates. The sync queries select rows whose LastUpdateTime exceeds the stored note sync time.
 */
package com.solnevik.mooda.db

import com.blankj.utilcode.util.TimeUtils
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.beans.db.NoteBean_
import com.solnevik.mooda.beans.db.ObjectBox
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.utils.CalendarHelper
import com.solnevik.mooda.utils.CommonHelper
import io.objectbox.Box
import java.util.Calendar

/**
 * 待办数据处理
 */

object NoteDB {

    /**
     * Single box shared by every NoteDB method.
     */
    private val mNoteBox: Box<NoteBean> = ObjectBox.boxStore.boxFor(NoteBean::class.java)

    /**
     * put inserts when the note's id is 0 and overwrites the row with that id otherwise.
     */
    fun insertOrUpdateNote(note: NoteBean){
        mNoteBox.put(note)
    }

    // 基础查询， 获取指定openId的全部待办
    private fun getQuery(openId: String) =
        mNoteBox.query().equal(NoteBean_.OpenId, openId)

    // 获取未删除的待办
    private fun getQueryExcIsDelete(openId: String) =
        mNoteBox.query()
            .equal(NoteBean_.isDelete, false)
            .equal(NoteBean_.OpenId, openId)

    /**
     * The localId argument is matched against RepoId, and deleted notes are skipped.
     */
    fun getNote(openId: String, localId: String): NoteBean? =
        getQueryExcIsDelete(openId)
            .equal(NoteBean_.RepoId, localId)
            .build().findFirst()

    // 指定openId和localId的未删除待办是否不存在
    fun noteIsNotExist(openId: String, localId: String) =
        getQueryExcIsDelete(openId)
            .equal(NoteBean_.RepoId, localId)
            .build().count() <= 0L


    /**
     * Builds an unsaved note with id 0, so the first insertOrUpdateNote call inserts it; nothing
     * is written to the box here.
     */
    fun createTmpNote(openId: String): NoteBean {

        val nowTime = CalendarHelper.format(CalendarHelper.getCalendar())

        val dayStartTime = CalendarHelper.format(CalendarHelper.getCalendar())

        val tmpLocalId = CommonHelper.diaryLocalId

        // Epoch milliseconds from the utility library, passed to the constructor alongside the
        // formatted time strings.
        val nowSecond = TimeUtils.getNowMills()

        return NoteBean(0L,
                "",
                "",
                dayStartTime,
                null, tmpLocalId,
                false, openId, nowTime,
                false, false, nowSecond,
                null, null)
    }

    // 当前天是否带有贴纸
    fun currentHadSticker(openId: String, calendar: Calendar): Boolean {
        val notes = getNotesByStartTime(openId, calendar)
        if (notes.isEmpty()){
            return false
        }

        // Returns on the first note with IsShowFaceCode set; with no matching note the result is
        // false.
        for (note in notes){
            if (note.IsShowFaceCode){
                return true
            }
        }

        return false
    }

    // 根据某天的起始时间，获取某天待办列表
    fun getNotesByStartTime(openId: String, calendar: Calendar): List<NoteBean> {
        // Selects notes whose StartTime begins with the day prefix of the given calendar.
        return LocalRepo.getNoteQuery(openId)
                .startsWith(NoteBean_.StartTime, CalendarHelper.format(CalendarHelper.yyyy_MM_dd, calendar))
                .build().find()
    }

    // 获取开始时间在选择日期前，结束时间在选择日期后（或相等）的待办数量
    fun getNoteCountByTime(openId: String, calendar: Calendar): Long {
        // The full formatted calendar time serves both as a string bound and as a prefix for
        // StartTime and EndTime.
        val endTime = CalendarHelper.format(calendar)

        // ObjectBox applies these or() and and() links in the order written; order() does not
        // affect the count.
        return getQueryExcIsDelete(openId)
                .less(NoteBean_.StartTime, endTime)
                .or()
                .startsWith(NoteBean_.StartTime, endTime)
                .and()
                .greater(NoteBean_.EndTime, endTime)
                .or()
                .startsWith(NoteBean_.EndTime, endTime)
                .order(NoteBean_.StartTime)
                .build().count()
    }

    // 查询指定openId的全部待办数据
    fun getAllNote(openId: String) =
        getQuery(openId).build().find()

    // 查询指定openId的全部待办数量
    fun getAllNoteCount(openId: String): Long =
        getQuery(openId).build().count()

    // 查询指定openId的全部未被删除待办数量
    fun getAllNoteCountExcIsDelete(openId: String): Long =
        getQueryExcIsDelete(openId).build().count()

    // 删除全部
    fun removeAll() =
        mNoteBox.removeAll()

    fun insertServerNote(openId: String, note: NoteBean?){
        // A null note is ignored.
        if (note == null){
            return
        }
        // Replaces OpenId with the caller's so this user's queries find the note.
        note.OpenId = openId
        insertOrUpdateNote(note)
    }

    fun insertServerNoteList(openId: String, noteList: MutableList<NoteBean>?){
        // A null or empty list is a no-op.
        if (noteList.isNullOrEmpty()){
            return
        }

        for (n in noteList) {
            // Deleted local notes are matched too, so a server note whose local copy was deleted
            // overwrites that row; only a note with no local row gets id 0 and is stored as a new row.
            val local = getQuery(openId)
                .equal(NoteBean_.RepoId, n.RepoId)
                .build().findFirst()
            if (local == null) {
                n.id = 0L
            } else {
                n.id = local.id
            }
            // Set here directly because the loop stores through insertOrUpdateNote, not
            // insertServerNote.
            n.OpenId = openId

            insertOrUpdateNote(n)
        }
    }

    // 查询指定openId的全部待同步待办
    fun getNotSyncNoteList(openId: String): MutableList<NoteBean> =
        getQuery(openId)
            .equal(NoteBean_.OpenId, openId)
            .greater(NoteBean_.LastUpdateTime, AppConfig.getSyncNoteTime())
            .build().find()

    // 查询指定用户的全部待同步待办数量
    fun getNotSyncNoteCount(openId: String): Long=
        getQuery(openId)
            .equal(NoteBean_.OpenId, openId)
            .greater(NoteBean_.LastUpdateTime, AppConfig.getSyncNoteTime())
            .build().count()


}
