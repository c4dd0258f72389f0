/*
 * Keeps a home-screen widget listing today's notes in step with the local store. updateWidget
 * reads today's notes for the logged-in user, drops those excluded for today's weekday, and shows
 * one of three states: an empty view, an all-finished view, or a list filled through
 * TodayNoteWidgetRemoteService. Tapping a row's finish button sends a "finish_widget_note"
 * broadcast back here, which records today as completed on that note, saves it, redraws this
 * widget, posts NoteIsFinishEvent and refreshes the progress widget. Other code asks for a redraw
 * through sendUpdateBroadcast.
 */
package com.solnevik.mooda.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.RemoteViews
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.beans.event.NoteIsFinishEvent
import org.greenrobot.eventbus.EventBus
import me.simple.ktx.logDebug
import java.util.Calendar
import app.ads.DATE_FORMAT
import app.ads.DATE_TIME_FORMAT
import app.ads.daysBetweenStrings
import app.ads.formatCalendar
import app.ads.getMondayWeekIndex
import app.ads.todayMidnight
import com.blankj.utilcode.util.TimeUtils

/**
 * Implementation of App Widget functionality.
 */
class TodayNoteWidget : AppWidgetProvider() {

    companion object {
        /**
         * Sends an explicit broadcast to this provider with the "update_widget_note" action, which
         * onReceive turns into an updateWidget call; App.instance must already be set.
         */
        @JvmStatic
        fun sendUpdateBroadcast() {
            val intent = Intent(App.instance!!, TodayNoteWidget::class.java)
            intent.action = "update_widget_note"
            App.instance!!.sendBroadcast(intent)
        }
    }

    /**
     * Redraws every instance of this widget at once by updating through the provider's
     * ComponentName rather than per widget id. It returns early when no user is logged in, so the
     * views already on screen stay as they were. It locks on this provider object while running.
     */
    @Synchronized
    fun updateWidget(context: Context) {
        if (!App.instance!!.isLoggedIn) {
            return
        }
        val openId = App.instance!!.user!!.openId!!
        val name = ComponentName(context, TodayNoteWidget::class.java)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val views = RemoteViews(context.packageName, R.layout.today_note_widget)
        // The title, the empty view and the all-finished view all open CalendarActivity with the
        // "START_FLAG_ADD_NOTE" flag.
        val startActivityIntent = Intent(context, CalendarActivity::class.java)
        startActivityIntent.putExtra("start_flag", "START_FLAG_ADD_NOTE")
        val startActivityPendingIntent =
            PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(R.id.widget_title, startActivityPendingIntent)
        // Today as a DATE_FORMAT string, used both to query notes and to match entries in each
        // note's completed-dates list, so both must share this format.
        val time = formatCalendar(DATE_FORMAT, todayMidnight())
        val noteList = LocalRepo.getNoteListByTime(openId, time)
        // 过滤今天排除的note
        val calendar = Calendar.getInstance()
        val dayOfWeek = getMondayWeekIndex(calendar)
        val dayOfWeekIndex = dayOfWeek.toString()
        val excludeList = mutableListOf<NoteBean>()
        // A note is hidden today when its exclude value contains today's week index; matches are
        // collected first and removed afterwards, so noteList is not changed while it is being
        // iterated.
        noteList.forEach {
            if (it.exclude?.contains(dayOfWeekIndex) == true) {
                excludeList.add(it)
            }
        }
        noteList.removeAll(excludeList)

        // With no notes left after exclusion, only the empty view is shown and the list adapter is
        // never set.
        if (noteList.isEmpty()) {
            views.setViewVisibility(R.id.no_data_widget_view, View.VISIBLE)
            views.setViewVisibility(R.id.all_finished_widget_view, View.GONE)
            views.setViewVisibility(R.id.lv_widget, View.GONE)
            views.setOnClickPendingIntent(R.id.no_data_widget_view, startActivityPendingIntent)
            appWidgetManager.updateAppWidget(name, views)
            return
        }
        var allFinished = true
        // return@forEach ends only the current lambda call, so the loop still visits the remaining
        // notes; once any note lacks today's date, allFinished stays false. Example: three notes,
        // one without today, gives the list state.
        noteList.forEach {
            val completedDates = if (!it.completedDatesJson.isNullOrEmpty()) {
                it.completedDatesJsonToList()
            } else ArrayList()
            if (!completedDates.contains(time)) {
                allFinished = false
                return@forEach
            }
        }
        if (allFinished) {
            views.setViewVisibility(R.id.no_data_widget_view, View.GONE)
            views.setViewVisibility(R.id.all_finished_widget_view, View.VISIBLE)
            views.setViewVisibility(R.id.lv_widget, View.GONE)
            views.setOnClickPendingIntent(R.id.all_finished_widget_view, startActivityPendingIntent)
            appWidgetManager.updateAppWidget(name, views)
            return
        }
        views.setViewVisibility(R.id.no_data_widget_view, View.GONE)
        views.setViewVisibility(R.id.all_finished_widget_view, View.GONE)
        views.setViewVisibility(R.id.lv_widget, View.VISIBLE)
        // List rows come from TodayNoteWidgetRemoteViewFactory, which this service returns.
        val intent = Intent(context, TodayNoteWidgetRemoteService::class.java)
        views.setRemoteAdapter(R.id.lv_widget, intent)
        // Template for row clicks; each row's fill-in intent from the factory supplies the
        // "finish_widget_note" action and the note extra, which are merged into this broadcast.
        val clickIntent = Intent(context, TodayNoteWidget::class.java)
        views.setPendingIntentTemplate(
            R.id.lv_widget,
            PendingIntent.getBroadcast(
                context,
                0,
                clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // Makes the factory's onDataSetChanged run again, so the list re-reads notes, for example
        // right after a note was finished.
        AppWidgetManager.getInstance(context)
            .getAppWidgetIds(name)?.let {
                AppWidgetManager.getInstance(context)
                    .notifyAppWidgetViewDataChanged(
                        it,
                        R.id.lv_widget
                    )
            }

        appWidgetManager.updateAppWidget(name, views)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Broadcasts without an action stop here after the base class has handled them.
        when (intent.action ?: return) {
            "update_widget_note" -> {
                updateWidget(context)
            }
            "finish_widget_note" -> {
                logDebug("收到了小组件finish note的消息")
                // The note is the parcelled copy put into the row's fill-in intent, so its
                // completed dates are those loaded when the list was last built.
                val note = intent.getParcelableExtra<Parcelable>("note") as NoteBean
                // Target is the inclusive number of days from StartTime to EndTime. A value longer
                // than 10 characters is parsed with DATE_TIME_FORMAT, otherwise with DATE_FORMAT.
                // Example: start and end on the same day give 0 + 1 = 1, so one completion
                // finishes the note.
                val target = if (note.StartTime.length > 10) {
                    daysBetweenStrings(note.StartTime, note.EndTime, DATE_TIME_FORMAT) + 1
                } else {
                    daysBetweenStrings(note.StartTime, note.EndTime, DATE_FORMAT) + 1
                }
                val finishedDays = if (note.completedDatesJson.isNullOrEmpty()) {
                    ArrayList()
                } else {
                    note.completedDatesJsonToList().toMutableList()
                }
                // 把今天记录到完成日期数组中
                val today = formatCalendar(DATE_FORMAT, todayMidnight())
                // Today is added only once, so repeated taps on the same day don't raise the
                // count.
                if (!finishedDays.contains(today)) {
                    finishedDays.add(today)
                }
                note.completedDatesJson = note.completedDatesListToJson(finishedDays)

                // Finished only when the number of completed dates equals the target exactly; for
                // example, target 3 with two earlier dates plus today gives 3, so true.
                note.IsFinish = target == finishedDays.size
                note.LastUpdateTime = TimeUtils.getNowMills()
                // Saved before updateWidget, so the redraw and the list factory read the new
                // completion state.
                LocalRepo.insertNote(note)
                updateWidget(context)
                EventBus.getDefault().post(NoteIsFinishEvent())
                ToDayNoteProgressWidget().refreshWidget(context)
            }
        }

    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // appWidgetIds is not used; updateWidget redraws all instances through the ComponentName.
        updateWidget(context)
    }
}
