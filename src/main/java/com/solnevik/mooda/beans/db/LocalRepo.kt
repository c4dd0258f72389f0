/*
 * Stores and reads diaries, bubbles, notes and daily app-open counts through ObjectBox boxes held
 * by one singleton. Most diary reads start from getDiaryQuery and most note reads from
 * getNoteQuery, so they only see one user's records that are not flagged deleted; the not-synced
 * queries skip those filters. Deletes are soft: the flag is set, LastUpdateTime is stamped with
 * the current millis, and the entity is put back, so the not-synced queries, which compare
 * LastUpdateTime with the sync times in AppConfig, can pick the change up. Month navigation finds
 * the nearest neighbouring month that has a diary and then loads that whole month.
 */
package com.solnevik.mooda.beans.db

import app.config.AppConfig
import me.simple.ktx.toast
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.DiaryMonthBean
import me.simple.ktx.logDebug
import io.objectbox.query.QueryBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.ads.formatYearMonth
import app.ads.trimToDate
import com.blankj.utilcode.util.TimeUtils

object LocalRepo {
    /**
     * These boxes open when LocalRepo is first accessed, so ObjectBox.boxStore must be ready by
     * then; openActionBox alone waits until its own first use.
     */
    val diaryBox = ObjectBox.boxStore.boxFor(DiaryEntity::class.java)
    val bubbleBox = ObjectBox.boxStore.boxFor(BubbleEntity::class.java)
    val noteBox = ObjectBox.boxStore.boxFor(NoteBean::class.java)
    val openActionBox by lazy {
        val boxStore = ObjectBox.boxStore
        boxStore.boxFor(OpenActionEntity::class.java)
    }


    /**
     * 日记未同步笔数
     */
    fun getNotSyncDiaryCount(uid: Long): Long {
        // Counts this user's rows, deleted ones included, whose LastUpdateTime is strictly later
        // than AppConfig.syncDiaryTime; a row stamped exactly at that time counts as synced.
        return diaryBox.query()
            .equal(DiaryEntity_.userId, uid)
            .greater(DiaryEntity_.LastUpdateTime, AppConfig.syncDiaryTime)
            .build().count()
    }

    /**
     * 日记未同步列表
     */
    fun getNotSyncDiaryList(uid: Long): MutableList<DiaryEntity> {
        return diaryBox.query()
            .equal(DiaryEntity_.userId, uid)
            .greater(DiaryEntity_.LastUpdateTime, AppConfig.syncDiaryTime)
            .build().find()
    }

    /**
     * 便签未同步笔数
     */
    fun getNotSyncNoteCount(openId: String): Long {

        return noteBox.query()
            .equal(NoteBean_.OpenId, openId)
            .greater(NoteBean_.LastUpdateTime, AppConfig.syncNoteTime)
            .build().count()
    }

    /**
     * 便签未同步列表 全部
     */
    fun getNotSyncNoteList(openId: String): MutableList<NoteBean> {
        return noteBox.query()
            .equal(NoteBean_.OpenId, openId)
            .greater(NoteBean_.LastUpdateTime, AppConfig.syncNoteTime)
            .build().find()
    }

    fun getBubbleList(): MutableList<BubbleEntity> {
        return bubbleBox.query()
            .build().find()
    }


    /**
     * Returns null when the local id belongs to another user or the diary is soft-deleted, because
     * getDiaryQuery applies both filters.
     */
    fun getDiary(localId: String, uid: Long): DiaryEntity? {
        return getDiaryQuery(uid).apply {
            equal(DiaryEntity_.LocalId, localId)
        }.build().findFirst()
    }

    /**
     * Returned unbuilt so callers can append conditions before build(); these two equals are ANDed
     * with whatever they add.
     */
    fun getDiaryQuery(uid: Long): QueryBuilder<DiaryEntity> {
        return diaryBox.query().apply {
            equal(DiaryEntity_.userId, uid)
            equal(DiaryEntity_.IsDeleted, false)
        }
    }

    fun getDiaryByTime(uid: Long, yyyy_MM_dd: String): DiaryEntity? {
        return getDiaryQuery(uid).apply {
            // Matches on a Time prefix, so a day string returns a diary whose Time begins with
            // that day; no order is set.
            startsWith(DiaryEntity_.Time, yyyy_MM_dd)
        }.build().findFirst()
    }

    /**
     * 获取要展示的月日记 没拿到上个月  再拿 上再上 没了就不让加载
     */
    fun getMainPreMonthBean(ym: String, uid: Long): DiaryMonthBean? {
        // Returns null when no earlier month has a live diary, which tells the caller to stop
        // loading older months.
        val preDiary = getPreMonthEndDiary(ym, uid) ?: return null

        // The month key is rebuilt from the found diary's Time, not read from its ym field.
        val preYm = formatYearMonth(preDiary.Time)
        val preMonthList = getMonthDiaryList(preYm, uid)
        if (preMonthList.isNullOrEmpty()) return null

        return DiaryMonthBean(preYm, preMonthList)

    }

    /**
     * 获取要展示的后面月份的日记 没了就不让加载
     */
    fun getMainNextMonthBean(ym: String, uid: Long): DiaryMonthBean? {
        // Mirror of getMainPreMonthBean going forward: getLaterMonthStartDiary gives the earliest
        // later diary, whose month is the next month that has entries.
        val preDiary = getLaterMonthStartDiary(ym, uid) ?: return null

        val preYm = formatYearMonth(preDiary.Time)
        val preMonthList = getMonthDiaryList(preYm, uid)
        if (preMonthList.isNullOrEmpty()) return null

        return DiaryMonthBean(preYm, preMonthList)

    }

    /**
     * Same lookup as getMainNextMonthBean but returns the bare list, or null when no later diary
     * exists.
     */
    fun getLaterMonthDiaryList(ym: String, uid: Long): MutableList<DiaryEntity>? {
        val diary = getLaterMonthStartDiary(ym, uid) ?: return null
        val yms = formatYearMonth(diary.Time)
        return getMonthDiaryList(yms, uid)
    }

    fun getLaterMonthStartDiary(ym: String, uid: Long): DiaryEntity? {
        return getDiaryQuery(uid).apply {
            // ym is compared as a string, so month keys must be written so that string order
            // matches calendar order.
            greater(DiaryEntity_.ym, ym)
            notNull(DiaryEntity_.ym)
            // Ascending Time makes the first result the earliest diary after ym, so an empty month
            // in between is skipped over.
            order(DiaryEntity_.Time)
        }.build().findFirst()
    }

    fun getPreMonthEndDiary(ym: String, uid: Long): DiaryEntity? {
        return getDiaryQuery(uid).apply {
            less(DiaryEntity_.ym, ym)
            notNull(DiaryEntity_.ym)
            // Descending ym puts the latest earlier month first; e.g. if the month before ym is
            // empty and the one before that has diaries, a diary from that older month is
            // returned.
            order(DiaryEntity_.ym, QueryBuilder.DESCENDING) }.build().findFirst()
    }

    /**
     *  获取 上个月的日记 若上个月没有则获取再上个月..以此类推 到头的话 寄
     */
    fun getPreMonthDiaryList(ym: String, uid: Long): MutableList<DiaryEntity>? {
        val diary = getPreMonthEndDiary(ym, uid) ?: return null
        val yms = formatYearMonth(diary.Time)
        return getMonthDiaryList(yms, uid)

    }

    /**
     *  获取 日记本要展示的月份 本月没有日记的话 调用获取上一月式
     */
    fun getMainMonthBean(ym: String, uid: Long): DiaryMonthBean? {

        // When ym has diaries they are returned under ym; otherwise the nearest earlier month with
        // a diary is used, and null comes back only when there is none.
        val mainMonthDiary = getMonthDiaryList(ym, uid)
        if (mainMonthDiary.isNullOrEmpty()) {
            val preDiary = getPreMonthEndDiary(ym, uid) ?: return null
            val preYm = formatYearMonth(preDiary.Time)
            val preMonthList = getMonthDiaryList(preYm, uid)
            if (preMonthList.isNullOrEmpty()) {
                // 此处创建的对象未被返回
                DiaryMonthBean(preYm, null)
            }
            return DiaryMonthBean(preYm, preMonthList)
        } else {
            return DiaryMonthBean(ym, mainMonthDiary)
        }

    }

    /**
     * Live diaries of the user in month ym, sorted by Time ascending; a month with no match gives
     * an empty list, not null.
     */
    fun getMonthDiaryList(ym: String, uid: Long): MutableList<DiaryEntity> {
        return getDiaryQuery(uid).apply {
            equal(DiaryEntity_.ym, ym)
            order(DiaryEntity_.Time)
        }.build().find()
    }

    fun todayHasDiary(ymd: String, uid: Long): Boolean {
        val todayDiary = getDiaryQuery(uid).apply {
            // True when at least one live diary's Time starts with ymd.
            startsWith(DiaryEntity_.Time, ymd)
        }.build().find()
        return todayDiary.isNotEmpty()

    }

    fun delDiary(localId: String) {
        // Needs a logged-in user: the !! throws when App.instance or its user is null.
        val user = App.instance!!.user!!
        val diary = getDiary(localId, user.id)
        // A missing or already deleted diary only shows a toast and leaves the box unchanged.
        if (diary == null) {
            App.instance!!.toast("diary not exits")
            return
        }
        // The row is kept; the fresh LastUpdateTime makes it newer than the last sync time so
        // getNotSyncDiaryList can pick it up.
        diary.apply {
            IsDeleted = true
            LastUpdateTime = TimeUtils.getNowMills()
        }
        diaryBox.put(diary)
    }

    fun insertDiary(entity: DiaryEntity): Long {
        // ObjectBox put inserts when the entity id is 0 and updates otherwise, returning the id.
        val diaryId = diaryBox.put(entity)
        logDebug("diary id == $diaryId")
        return diaryId
    }

    fun insertDiaryList(entityList: List<DiaryEntity>) {

        val box = diaryBox

        // One put of the whole collection, run by ObjectBox in a single transaction.
        box.put(entityList)

    }

    /**
     *
     * @description 标记删除笔记
     */
    fun delNote(bean: NoteBean): Long {
        // Same scheme as delDiary: isDelete hides the note from getNoteQuery while the new
        // LastUpdateTime queues it for note sync.
        bean.apply {
            isDelete = true
            LastUpdateTime = TimeUtils.getNowMills()
        }
        return noteBox.put(bean)
    }

    /**
     *
     * @description 插入或更新笔记
     */
    fun insertNote(noteBean: NoteBean): Long {
        val id = noteBox.put(noteBean)
        logDebug("note id == $id")
        return id
    }

    fun getNotesByStartTime(openId: String, startTime: String): MutableList<NoteBean>? {

        // startTime passes through trimToDate before it is used as a StartTime prefix.
        val time = trimToDate(startTime)

        return getNoteQuery(openId).apply {
            startsWith(NoteBean_.StartTime, time)
        }.build().find()
    }

    /**
     * 根据笔记id获取笔记
     */
    fun getNote(localId: String, openId: String): NoteBean? {

        return getNoteQuery(openId).apply {
            // Matches RepoId against the localId argument.
            equal(NoteBean_.RepoId, localId)
        }.build().findFirst()

    }

    /**
     * 获取用户全部笔记
     */
    fun getNoteListByMonth(openId: String, yyyy_MM: String): MutableList<NoteBean> {

        // Only the user and delete filters apply; yyyy_MM does not narrow the result.
        return getNoteQuery(openId).build().find()
    }

    /**
     * 根据日期获取笔记数量
     */
    fun getNoteCountByTime(openId: String, time: String): Long {
        // Four conditions test StartTime against time (earlier, or starting with it) and EndTime
        // against time (later, or starting with it), joined by the or()/and() calls and ANDed with
        // the base filters; the order call has no effect on count().
        return getNoteQuery(openId).apply {
            less(NoteBean_.StartTime, time)
            or()
            startsWith(NoteBean_.StartTime, time)
            and()
            greater(NoteBean_.EndTime, time)
            or()
            startsWith(NoteBean_.EndTime, time)
            order(NoteBean_.StartTime)

        }.build().count()
    }

    /**
     * 根据时间范围获取笔记列表
     */
    fun getNoteListInTime(openId: String, fistTime: String, lastTime: String): MutableList<NoteBean> {

        // Same shape as getNoteCountByTime, except StartTime is tested against lastTime and
        // EndTime against fistTime.
        return getNoteQuery(openId).apply {
            less(NoteBean_.StartTime, lastTime)
            or()
            startsWith(NoteBean_.StartTime, lastTime)
            and()
            greater(NoteBean_.EndTime, fistTime)
            or()
            startsWith(NoteBean_.EndTime, fistTime)
            order(NoteBean_.StartTime)
            // On equal StartTime, the note with the later EndTime comes first.
            order(NoteBean_.EndTime, QueryBuilder.DESCENDING)
        }.build().find()
    }

    /**
     * 根据日期获取笔记列表
     */
    fun getNoteListByTime(openId: String, time: String): MutableList<NoteBean> {

        // Same conditions as getNoteCountByTime, returned as rows sorted by StartTime.
        return getNoteQuery(openId).apply {
            less(NoteBean_.StartTime, time)
            or()
            startsWith(NoteBean_.StartTime, time)
            and()
            greater(NoteBean_.EndTime, time)
            or()
            startsWith(NoteBean_.EndTime, time)
            order(NoteBean_.StartTime)
        }.build().find()
    }

    /**
     * 根据日期获取笔记列表
     */
    fun getNoteListByTimeOrderByFinished(openId: String, time: String): MutableList<NoteBean> {

        return getNoteQuery(openId).apply {
            less(NoteBean_.StartTime, time)
            or()
            startsWith(NoteBean_.StartTime, time)
            and()
            greater(NoteBean_.EndTime, time)
            or()
            startsWith(NoteBean_.EndTime, time)
            // IsFinish ascending puts unfinished notes (false) before finished ones; within each
            // group the most recently updated note comes first.
            order(NoteBean_.IsFinish)
            order(NoteBean_.LastUpdateTime, QueryBuilder.DESCENDING)

        }.build().find()
    }

    fun getNoteQuery(openId: String): QueryBuilder<NoteBean> {
        return noteBox.query()
            .apply {
                // Base for note reads: live notes of one OpenId.
                equal(NoteBean_.isDelete, false)
                equal(NoteBean_.OpenId, openId)
            }
    }

    fun otherNoteNotShowSticker(openId: String, startTime: String) {

        // Clears IsShowFaceCode on every note matching the date prefix, saving each changed note
        // with its own put; insertNote does not stamp LastUpdateTime, so changed notes keep their
        // old value.
        val noteList = getNotesByStartTime(openId, startTime)
        if (noteList.isNullOrEmpty()) {
            return
        }
        noteList.forEach {
            if (it.IsShowFaceCode) {
                it.IsShowFaceCode = false
                insertNote(it)
            }
        }

    }

    /**
     * 根据日期判断当前是否有笔记显示贴纸
     */
    fun currentHadSticker(openId: String, startTime: String): Boolean {

        // Gives true as soon as any matching note has IsShowFaceCode set; an empty result gives
        // false.
        val noteList = getNotesByStartTime(openId, startTime)
        if (noteList.isNullOrEmpty()) {
            return false
        }
        noteList.forEach {
            if (it.IsShowFaceCode) {
                return true
            }
        }
        return false

    }

    /**
     * 根据日期获取笔记列表 显示贴纸的排在前面
     */
    fun getNotesByStartTimeSortBySticker(openId: String, startTime: String): MutableList<NoteBean>? {
        val time = trimToDate(startTime)
        return getNoteQuery(openId).apply {
            startsWith(NoteBean_.StartTime, time)
            // Descending on the boolean puts notes with IsShowFaceCode true first.
            order(NoteBean_.IsShowFaceCode, QueryBuilder.DESCENDING)
        }.build().find()
    }

    fun saveOpenAction(openId: String) {

        // The day key uses the yyyyMMdd pattern on the current date, so each calendar day maps to
        // one key.
        val timeStr = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())

        // The lookup matches on the day key only.
        var openAction = openActionBox.query()
            .apply {
                equal(OpenActionEntity_.time, timeStr)
            }.build().findFirst()

        // The first open of a day creates a row with id 0, which put inserts, and a count of 1;
        // each later open adds one, e.g. a third open that day stores 3.
        if (openAction == null) {
            openAction = OpenActionEntity(0L, openId, timeStr, 1)
        } else {
            openAction.num++
        }
        openActionBox.put(openAction)

    }

    /**
     * Returns every stored day record, unfiltered and with no order set.
     */
    fun getOpenAction(): MutableList<OpenActionEntity> {
        return openActionBox.query().build().find()
    }
}
