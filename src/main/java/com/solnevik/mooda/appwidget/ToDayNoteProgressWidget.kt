/*
 * Shows how far today's notes are done for the logged-in user. The widget loads today's notes and
 * drops those excluded for the current weekday. The rest are split into finished and unfinished,
 * depending on whether today's date string appears in each note's completed dates. From the split
 * it shows a percentage, both counts and a ring image drawn off-screen. It refreshes on onUpdate
 * and on the "update_widget_note" broadcast from requestUpdate.
 */
package com.solnevik.mooda.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews

import androidx.core.view.drawToBitmap

import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.CalendarActivity
import com.solnevik.mooda.beans.db.LocalRepo
import com.solnevik.mooda.beans.db.NoteBean
import com.solnevik.mooda.widget.CircleProgressView

import app.ads.currentUserOpenId
import com.blankj.utilcode.util.SizeUtils

import java.util.Calendar
import app.ads.DATE_FORMAT
import app.ads.formatCalendar
import app.ads.getMondayWeekIndex
import app.ads.todayMidnight

class ToDayNoteProgressWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        refreshWidget(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "update_widget_note" -> refreshWidget(context)
            else -> {}
        }
    }
    fun refreshWidget(context: Context) {
        // When no user is logged in, the widget is left untouched and keeps whatever it last
        // showed.
        if (!App.instance!!.isLoggedIn) {
            return
        }
        val typeId = currentUserOpenId.orEmpty()
        // The same formatted string is both the query key and the value looked for in completed
        // dates, so both must use DATE_FORMAT.
        val today = formatCalendar(DATE_FORMAT, todayMidnight())
        val noteList = LocalRepo.getNoteListByTime(typeId, today)
        //过滤休息的
        val feastDay = getMondayWeekIndex(Calendar.getInstance()).toString()
        //休息的
        val excludeList = noteList.filter {
            it.exclude?.contains(feastDay) == true
        }
        // Excluded notes leave noteList entirely, so they count in neither list nor in the
        // percentage denominator.
        noteList.removeAll(excludeList)
        //已完成的
        val finish = arrayListOf<NoteBean>()
        //未完成的
        val unFinish = arrayListOf<NoteBean>()
        noteList.forEach {
            val completedDatesJson = it.completedDatesJson
            // A null or empty JSON string counts as no completed dates and is never parsed.
            val completedDates = if (completedDatesJson.isNullOrEmpty())
                ArrayList<String>() else it.completedDatesJsonToList()
            if (completedDates.contains(today)) {
                finish.add(it)
            } else {
                unFinish.add(it)

            }
        }
        val theWidget = ComponentName(context, ToDayNoteProgressWidget::class.java)
        val views = RemoteViews(context.packageName, R.layout.layout_widget_today_note_progress)
        // Integer division truncates: 2 finished of 3 gives 200 / 3 = 66. An empty list gives 0
        // instead of dividing by zero.
        val progress = if (noteList.isEmpty()) 0 else finish.size * 100 / noteList.size
        views.setTextViewText(R.id.mNoteProgressTv, "$progress%")
        views.setTextViewText(R.id.mNoteProgressNormalTv, unFinish.size.toString())
        views.setTextViewText(R.id.mNoteProgressFinishTv, finish.size.toString())
        // The view is never attached to a window, so it must be measured and laid out at 50dp
        // square before drawToBitmap, which fails on a view that has not been laid out.
        val progressView = CircleProgressView(context)
        progressView.normalColor = Color.parseColor("#CFCFCF")
        progressView.progressColor = Color.parseColor("#FEAA70")
        progressView.setShowTick(false)
        // A max of 100 lets the percentage go straight in as progress.
        progressView.max = 100
        progressView.progress = progress
        val width = View.MeasureSpec.makeMeasureSpec(SizeUtils.dp2px(50f), View.MeasureSpec.EXACTLY)
        progressView.measure(width, width)
        progressView.layout(0, 0, SizeUtils.dp2px(50f), SizeUtils.dp2px(50f))
        views.setImageViewBitmap(R.id.mNoteImageView, progressView.drawToBitmap())
        views.setOnClickPendingIntent(R.id.mNoteRootLayout, PendingIntent.getActivity(context, 0, Intent(context, CalendarActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        AppWidgetManager.getInstance(context).updateAppWidget(theWidget, views)
    }

    companion object {
        @JvmStatic
        fun requestUpdate() {
            // Sends "update_widget_note" directly to this provider; needs App.instance to be set.
            App.instance!!.sendBroadcast(Intent(App.instance!!, ToDayNoteProgressWidget::class.java).apply {
                action = "update_widget_note"
            })
        }
    }
}
