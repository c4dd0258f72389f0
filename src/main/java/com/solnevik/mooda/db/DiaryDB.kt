/*
 * Stores and queries diary entries per user in an ObjectBox box. Each query starts from a userId
 * filter, either with soft-deleted rows kept or with them excluded. Day and month lookups match
 * the Time string by a formatted date prefix. delDiary only flags IsDeleted and refreshes
 * LastUpdateTime, and the sync queries select rows by LastUpdateTime against the stored sync time
 * whether deleted or not. Server lists are merged by LocalId, reusing local ids so put overwrites
 * existing rows. Month navigation finds the nearest non-deleted entry beyond the current month,
 * then loads that entry's whole month.
 */
package com.solnevik.mooda.db

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.db.DiaryEntity_
import com.solnevik.mooda.beans.db.ObjectBox
import com.solnevik.mooda.configs.AppConfig
import com.solnevik.mooda.utils.CalendarHelper
import com.solnevik.mooda.utils.LogHelper
import io.objectbox.Box
import io.objectbox.query.QueryBuilder
import java.util.Calendar

/**
 * 日记数据处理
 */

object DiaryDB {

    /**
     * Single box shared by every method here; all diary reads and writes go through it.
     */
    private val mDiaryBox: Box<DiaryEntity> = ObjectBox.boxStore.boxFor(DiaryEntity::class.java)

    // 基础查询， 获取指定userId的全部备份数
    private fun getQuery(uid: Long) =
        mDiaryBox.query().equal(DiaryEntity_.userId, uid)

    // 获取未删除的备份
    private fun getQueryExcIsDeleted(uid: Long) =
        mDiaryBox.query()
            .equal(DiaryEntity_.userId, uid)
            .equal(DiaryEntity_.IsDeleted, false)

    /**
     * Keeps soft-deleted rows, unlike getNotDelDiary; insertServerDiaryList relies on this so a
     * server copy of a locally deleted entry reuses that row.
     */
    fun getDiary(uid: Long, localId: String): DiaryEntity? =
        getQuery(uid).equal(DiaryEntity_.LocalId, localId).build().findFirst()

    // 获取未删除的备份
    fun getNotDelDiary(uid: Long, localId: String): DiaryEntity? =
        getQueryExcIsDeleted(uid)
            .equal(DiaryEntity_.LocalId, localId)
            .build().findFirst()


    // 获取未删除的备份
    fun getNotDelDiary(uid: Long, calendar: Calendar): DiaryEntity? =
        getQueryExcIsDeleted(uid)
            .startsWith(DiaryEntity_.Time, CalendarHelper.format(CalendarHelper.yyyy_MM_dd, calendar))
            .build().findFirst()

    /**
     * Matches any Time starting with the day prefix, deleted or not, and returns only the first
     * hit if several entries share that day.
     */
    fun getDiary(uid: Long, calendar: Calendar): DiaryEntity? =
        getQuery(uid)
            .startsWith(DiaryEntity_.Time, CalendarHelper.format(CalendarHelper.yyyy_MM_dd, calendar))
            .build().findFirst()


    /**
     * ObjectBox inserts and assigns a new id when the entity's id is 0, and overwrites the row
     * with that id otherwise; the stored id is returned.
     */
    fun insertOrUpdateDiary(diary: DiaryEntity): Long =
        mDiaryBox.put(diary)

    /**
     * Non-deleted entries whose Time starts with the year-month prefix, sorted ascending by the
     * Time string; same query as getMonthDiaryList.
     */
    fun getDiaryListByMonthOfYear(uid: Long, calendar: Calendar): MutableList<DiaryEntity> {
        return getQueryExcIsDeleted(uid)
            .startsWith(DiaryEntity_.Time, CalendarHelper.format(CalendarHelper.yyyy_MM, calendar))
            .order(DiaryEntity_.Time)
            .build().find()
    }

    fun createDiary() = DiaryEntity.createDiary()

    // 未登录不做处理
    fun delDiary(localId: String) {
        // Returns quietly when logged out, so the !! below is only reached after this check.
        if (App.get().isLoggedOut) {
            return
        }
        val user = App.get().user!!
        val diary = getNotDelDiary(user.id, localId)
        if (diary != null) {
            // Soft delete: the row stays, and the refreshed LastUpdateTime makes it appear in
            // getNotSyncDiaryList until the sync time passes it.
            diary.IsDeleted = true
            diary.updateLastUpdateTime()
            insertOrUpdateDiary(diary)
        }
    }

    /**
     * count() avoids loading entities; true when at least one non-deleted entry has Time starting
     * with that day.
     */
    fun isExistedDiary(uid: Long, calendar: Calendar) =
        getQueryExcIsDeleted(uid)
            .startsWith(DiaryEntity_.Time, CalendarHelper.format(CalendarHelper.yyyy_MM_dd, calendar))
            .build().count() > 0

    // 查询指定userId的全部待同步备份
    fun getNotSyncDiaryList(uid: Long): MutableList<DiaryEntity> =
         getQuery(uid)
             .greater(DiaryEntity_.LastUpdateTime, AppConfig.getSyncDiaryTime())
             .build().find()

    // 查询指定userId的全部待备份数量
    fun getNotSyncDiaryCount(uid: Long): Long =
        getQuery(uid)
            .greater(DiaryEntity_.LastUpdateTime, AppConfig.getSyncDiaryTime())
            .build().count()

    // 查询指定userId指定日期所在月的日记列表
    fun getMonthDiaryList(uid: Long, calendar: Calendar): MutableList<DiaryEntity> =
        getQueryExcIsDeleted(uid)
            .startsWith(DiaryEntity_.Time, CalendarHelper.format(CalendarHelper.yyyy_MM, calendar))
            .order(DiaryEntity_.Time)
            .build().find()

    // 查询指定userId指定日期所在月的日记列表 - 有图片
    fun getMonthHaveImageDiaryList(uid: Long, calendar: Calendar): MutableList<DiaryEntity> {
        // The image filter runs in memory on the month's rows rather than in the database query.
        val list = getMonthDiaryList(uid, calendar)

        val result = mutableListOf<DiaryEntity>()

        for (diary in list) {
            // Plain case-sensitive substring test on the stored HTML; an image tag written any
            // other way is not matched.
            if (diary.Content.contains("<img src")) {
                result.add(diary)
            }
        }

        return result
    }


    // 查询指定userId的全部备份数据
    fun getAllDiary(uid: Long) =
         getQuery(uid).build().find()

    // 查询指定userId的全部备份数量
    fun getAllDiaryCount(uid: Long) =
         getQuery(uid).build().count()

    // 查询指定userId的全部未被删除备份数量
    fun getAllDiaryCountExcIsDeleted(uid: Long) =
        getQueryExcIsDeleted(uid).build().count()

    // 删除全部
    fun removeAll() =
        mDiaryBox.removeAll()

    fun insertServerDiary(uid: Long, diary: DiaryEntity?){
        if (diary == null){
            return
        }

        // 补充时间月
        diary.ym = CalendarHelper.ymd2ym(diary.Time)

        // userId is stored as Int, so the Long uid is narrowed here.
        diary.userId = uid.toInt()

        insertOrUpdateDiary(diary)
    }

    fun insertServerDiaryList(uid: Long, diaryList: MutableList<DiaryEntity>?){
        if (diaryList.isNullOrEmpty()){
            return
        }

        for (d in diaryList) {
            // Looks up by LocalId including deleted rows; copying the local id makes put overwrite
            // that row, while id 0 inserts a new one.
            val localDiary = getDiary(uid, d.LocalId)
            if (localDiary == null) {
                d.id = 0L
            } else {
                d.id = localDiary.id
            }
            insertServerDiary(uid, d)
        }
    }

    fun getNextMonthDiaryList(uid: Long, calendar: Calendar): List<DiaryEntity> {
        return emptyList()

    }


    // 获取下一个月第一个写了备份的那一天所在的月集合
    fun getHaveDiaryNextMonthDiaryList(uid: Long, calendar: Calendar): List<DiaryEntity> =

        when (val nextMonthStartDiary = getHaveDiaryNextMonthStartDiary(uid, calendar)) {
            // No later entry exists, so there is no month to load.
            null -> {
                emptyList()
            }
            else -> getMonthDiaryList(uid, CalendarHelper.parse(nextMonthStartDiary.Time))
        }

    // 获取 calendar.time 所在月的下月第一个有备份的备份数据
    fun getHaveDiaryNextMonthStartDiary(uid: Long, calendar: Calendar): DiaryEntity? {

        // The clone leaves the caller's calendar unchanged. Setting day 1 first makes the boundary
        // the start of the next month: day 15 of month M becomes day 1 of M+1, and month 12 rolls
        // into month 1 of the next year.
        val nextMonthCalendar = CalendarHelper.cloneCalender(calendar).apply {
            // 首先获取当月第一天的日期
            set(Calendar.DAY_OF_MONTH, 1)
            // 下个月
            add(Calendar.MONTH, 1)
        }

        // The bounds below compare strings, so the order used is the lexical order of this
        // formatted value against the stored Time values.
        val nextMonthStartTime = CalendarHelper.format(nextMonthCalendar)

        LogHelper.debug("getHaveDiaryNextMonthStartDiary -- time = $nextMonthStartTime")

        // or() joins the greater and equal conditions, giving Time at or after the boundary;
        // ascending order with findFirst yields the earliest such entry, which may lie several
        // months ahead.
        return getQueryExcIsDeleted(uid)
            .greater(DiaryEntity_.Time, nextMonthStartTime)
            .or()
            .equal(DiaryEntity_.Time, nextMonthStartTime)
            .order(DiaryEntity_.Time)
            .build().findFirst()
    }

    // 获取上月最后一个有备份的那一天所在的月集合
    fun getHaveDiaryLastMonthDiaryList(uid: Long, calendar: Calendar):  List<DiaryEntity> =

        when (val lastMonthEndDiary = getHaveDiaryLastMonthEndDiary(uid, calendar)) {
            // No earlier entry exists, so the result is empty.
            null -> emptyList()
            else -> getMonthDiaryList(uid, CalendarHelper.parse(lastMonthEndDiary.Time))
        }

    // 获取 calendar.time 所在月的上月最后一个有备份的备份数据
    fun getHaveDiaryLastMonthEndDiary(uid: Long, calendar: Calendar): DiaryEntity? {

        // Day 1 of the current month minus one day is the last day of the previous month whatever
        // its length; from month 1 it rolls back to month 12 of the previous year.
        val lastMonthEndCalendar = CalendarHelper.cloneCalender(calendar).apply {
            // 首先获取当月第一天的日期
            set(Calendar.DAY_OF_MONTH, 1)
            // 上个月最后一天
            add(Calendar.DAY_OF_MONTH, -1)
        }

        val lastMonthEndTime = CalendarHelper.format(lastMonthEndCalendar)

        LogHelper.debug("getHaveDiaryLastMonthEndDiary -- time = $lastMonthEndTime")

        // Mirror of the next-month query: Time at or before the boundary, sorted descending, so
        // findFirst returns the latest earlier entry.
        return getQueryExcIsDeleted(uid)
            .less(DiaryEntity_.Time, lastMonthEndTime)
            .or()
            .equal(DiaryEntity_.Time, lastMonthEndTime)
            .order(DiaryEntity_.Time, QueryBuilder.DESCENDING)
            .build().findFirst()
    }
}
