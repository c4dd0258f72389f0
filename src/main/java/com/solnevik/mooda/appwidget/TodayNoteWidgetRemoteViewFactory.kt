/*
 * Supplies the rows of the widget list. onDataSetChanged reloads today's notes for the logged-in
 * user into notes, leaving out notes excluded for today's weekday and notes already completed
 * today. getCount and getViewAt read from that list. Each row's finish button carries a fill-in
 * intent that sends the note back to TodayNoteWidget, which marks it done and triggers another
 * reload.
 */
package com.solnevik.mooda.appwidget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.ext.loadBitmap
import java.util.Calendar
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.getMondayWeekIndex
import app.ads.todayMidnight

@Suppress("UNCHECKED_CAST")
class TodayNoteWidgetRemoteViewFactory : RemoteViewsService.RemoteViewsFactory {
    /**
     * Today's unfinished, non-excluded notes; only onDataSetChanged fills it, and getCount and
     * getViewAt read it.
     */
    private val notes = mutableListOf<NoteBean>()

    private val context: Context = App.instance!!.applicationContext
    override fun onCreate() {
    }

    /**
     * Runs after TodayNoteWidget.updateWidget calls notifyAppWidgetViewDataChanged. The list is
     * cleared first, so a logged-out user gets no rows. It uses the same exclusion filter as
     * updateWidget and also drops notes whose completed dates already contain today, so a finished
     * note leaves the list.
     */
    override fun onDataSetChanged() {
        notes.clear()
        if (!App.instance!!.isLoggedIn) {
            return
        }
        val openId = App.instance!!.user!!.openId!!
        val time = formatCalendar(DATE_FORMAT, todayMidnight())
        val noteList = LocalRepo.getNoteListByTime(openId, time)
        // 过滤今天排除的note
        val calendar = Calendar.getInstance()
        val dayOfWeek = getMondayWeekIndex(calendar)
        val dayOfWeekIndex = dayOfWeek.toString()
        val excludeList = mutableListOf<NoteBean>()
        noteList.forEach {
            if (it.exclude?.contains(dayOfWeekIndex) == true) {
                excludeList.add(it)
            }
        }
        noteList.removeAll(excludeList)
        val tempList = mutableListOf<NoteBean>()
        noteList.forEach {
            val completedDates = if (!it.completedDatesJson.isNullOrEmpty()) {
                it.completedDatesJsonToList()
            } else ArrayList()
            if (!completedDates.contains(time)) {
                tempList.add(it)
            }
        }
        notes.addAll(tempList)
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        return notes.size
    }

    override fun getViewAt(index: Int): RemoteViews {
        val mContext = App.instance!!
        val remoteViews = RemoteViews(mContext.packageName, R.layout.list_today_note_widget_item)
        // An index outside the list, for example after it shrank, returns an empty row instead of
        // throwing.
        if (index < 0 || index >= notes.size) {
            return remoteViews
        }
        val noteBean = notes[index]
        // The sticker image is set on this RemoteViews from inside the nested callbacks.
        noteBean.getSticker(mContext) {
            mContext.loadBitmap(it?.coverPicture) {
                remoteViews.setImageViewBitmap(R.id.iv_note_sticker, it)
            }
        }
        remoteViews.setTextViewText(R.id.tv_content, noteBean.Content)
        // Merged with the template set in updateWidget; the whole NoteBean travels as a Parcelable
        // extra to onReceive.
        val intent = Intent(context, TodayNoteWidget::class.java)
        intent.action = "finish_widget_note"
        intent.putExtra("note", noteBean)
        remoteViews.setOnClickFillInIntent(R.id.iv_finish, intent);

        return remoteViews
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids are positions, so a row's id changes when notes above it are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
