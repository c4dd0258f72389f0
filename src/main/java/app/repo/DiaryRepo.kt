/*
 * Reads and writes diary entities in ObjectBox. Active queries exclude rows flagged IsDeleted.
 * Date lookups match the start of the stored Time string against a formatted month or day prefix.
 * save stamps the year-month and user id onto an entry before writing it.
 */
package app.repo

import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.beans.db.DiaryEntity_
import com.solnevik.mooda.beans.db.ObjectBox
import java.util.Calendar
import app.ads.DATE_FORMAT
import app.ads.YEAR_MONTH_FORMAT
import app.ads.formatCalendar
import app.ads.formatYearMonth
import app.ads.todayMidnight

object DiaryRepo {
    val diaryBox = ObjectBox.boxStore.boxFor(DiaryEntity::class.java)

    fun query() = diaryBox.query()

    /**
     * Each call starts a new builder, so conditions a caller chains on never carry over into other
     * queries.
     */
    internal fun queryActive() = diaryBox.query()
        .apply {
            equal(DiaryEntity_.IsDeleted, false)
        }

    /**
     * Unlike getActiveByLocalId, this also finds diaries that are flagged deleted.
     */
    fun getByLocalId(uid: Long, localId: String) = query()
        .equal(DiaryEntity_.LocalId, localId)
        .build().findFirst()

    fun getActiveByLocalId(uid: Long, localId: String)  = queryActive()
        .equal(DiaryEntity_.LocalId, localId)
        .build()
        .findFirst()

    fun put(diary: DiaryEntity) = diaryBox.put(diary)


    fun listByMonth(uid: Long, calendar: Calendar): MutableList<DiaryEntity> {
        val param = formatCalendar(YEAR_MONTH_FORMAT, calendar)
        // This is a prefix match on Time with the year-month text, so it only hits entries whose
        // Time begins in that format; results are sorted by Time in ascending order.
        return queryActive()
            .startsWith(DiaryEntity_.Time, param)
            .order(DiaryEntity_.Time)
            .build()
            .find()
    }

    /**
     * If several active diaries share the day prefix, findFirst returns just one of them, and it
     * returns null when there are none.
     */
    fun getByDay(uid: Long, calendar: Calendar): DiaryEntity? {
        val param = formatCalendar(DATE_FORMAT, calendar)
        return queryActive()
            .startsWith(DiaryEntity_.Time, param)
            .build()
            .findFirst()
    }

    /**
     * Same lookup as getByDay, using today's midnight.
     */
    fun getToday(uid: Long) = formatCalendar(DATE_FORMAT, todayMidnight())
        .let {
            queryActive()
                .startsWith(DiaryEntity_.Time, it)
                .build()
                .findFirst()
        }


    fun countActive(uid: Long): Long {
        return queryActive().build().count()
    }

    fun save(uid: Long, entity: DiaryEntity?) {
        // A null entity is ignored.
        entity ?: return
        entity.apply {
            // ym is recomputed from Time on every save, so month grouping follows any edit to the
            // time.
            ym = formatYearMonth(Time)
            userId = uid.toInt()
        }
        put(entity)
    }

}
