/*
 * Renders a seven-cell diary strip on the home screen, with today in the first cell and each later
 * cell one day earlier. Rendering runs when the system calls onUpdate, or when requestUpdate sends
 * the "update_diary" broadcast that onReceive routes to bindViews. Each cell shows the day of the
 * month and a weekday label. For a logged-in user, a cell whose day has a diary shows that diary's
 * face image instead of the label. A single RemoteViews object is filled for all seven cells, and
 * both the bitmap callbacks and the final update push that same object.
 */
package com.solnevik.mooda.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews

import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.MainActivity

import me.simple.ktx.logDebug

import app.repo.DiaryRepo
import com.blankj.utilcode.util.SizeUtils

import java.util.Calendar
import app.ads.getDayOfMonth
import app.ads.getSundayWeekIndex
import app.ads.todayMidnight

class SevenDayDiaryWidget : AppWidgetProvider() {
    val weekdayNames = mapOf(
        Calendar.MONDAY to "Mon",
        Calendar.TUESDAY to "Tue",
        Calendar.WEDNESDAY to "Wed",
        Calendar.THURSDAY to "Thurs",
        Calendar.FRIDAY to "Fri",
        Calendar.SATURDAY to "Sat",
        Calendar.SUNDAY to "Sun"
    )


    /**
     * The ids are listed from oldest to today and then reversed, so index 0 is the Today view and
     * index i is the view for i days ago; the same holds for imageIds and dayNumberIds.
     */
    val dayTextIds = listOf(
        R.id.mDiaryDayDatTv6,
        R.id.mDiaryDayDatTv5,
        R.id.mDiaryDayDatTv4,
        R.id.mDiaryDayDatTv3,
        R.id.mDiaryDayDatTv2,
        R.id.mDiaryDayDatTv1,
        R.id.mDiaryDayDatTvToday
    ).reversed()
    val imageIds = listOf(
        R.id.mDiaryDayDatIv6,
        R.id.mDiaryDayDatIv5,
        R.id.mDiaryDayDatIv4,
        R.id.mDiaryDayDatIv3,
        R.id.mDiaryDayDatIv2,
        R.id.mDiaryDayDatIv1,
        R.id.mDiaryDayDatIvToday
    ).reversed()
    val dayNumberIds = listOf(
        R.id.mDiaryDayTv6,
        R.id.mDiaryDayTv5,
        R.id.mDiaryDayTv4,
        R.id.mDiaryDayTv3,
        R.id.mDiaryDayTv2,
        R.id.mDiaryDayTv1,
        R.id.mDiaryDayTvToday
    ).reversed()

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        bindViews(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "update_diary" -> bindViews(context)
            else -> {}
        }
    }

    fun bindViews(context: Context) {
        val theWidget = ComponentName(context, SevenDayDiaryWidget::class.java)
        val views = RemoteViews(context.packageName, R.layout.layout_widget_today_diary_seven_day)
        val calendar = todayMidnight()
        // Index 0 is today, every following index is one day earlier
        for (i in 0..6) {
            val dayOfMonth = getDayOfMonth(calendar)
            logDebug("dayOfMonth = $dayOfMonth")
            // The Calendar day constants used as keys run from SUNDAY = 1 to SATURDAY = 7, so the
            // index plus one must land in that range; any other key gives null, and
            // null.toString() shows the text "null".
            val dayOfWeek = weekdayNames[getSundayWeekIndex(calendar) + 1]
            logDebug("dayOfWeek = $dayOfWeek")
            views.setTextViewText(dayNumberIds[i], dayOfMonth.toString())
            views.setTextViewText(dayTextIds[i], if (i == 0) "ToDay" else dayOfWeek.toString())
            // When no user is logged in, neither visibility is set, so each cell keeps the
            // layout's default visibility.
            if (App.instance!!.isLoggedIn) {
                val diary = DiaryRepo.getByDay(App.instance!!.user!!.id, calendar)
                if (diary != null) {
                    views.setViewVisibility(dayTextIds[i], View.GONE)
                    views.setViewVisibility(imageIds[i], View.VISIBLE)
                    // The callback writes into the shared views and pushes them again, so the face
                    // shows up whenever its bitmap is ready, whether that happens before or after
                    // the push at the end.
                    diary.loadWidgetFaceBitmap(SizeUtils.dp2px(35f)) {
                        views.setImageViewBitmap(imageIds[i], it)
                        AppWidgetManager.getInstance(context)
                            .updateAppWidget(theWidget, views)
                    }
                } else {
                    views.setViewVisibility(dayTextIds[i], View.VISIBLE)
                    views.setViewVisibility(imageIds[i], View.GONE)
                }
            }
            // The same Calendar is shifted back a day in place, and the next iteration reads it
            // for the next older cell.
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
        views.setOnClickPendingIntent(R.id.mRootLayout, PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        AppWidgetManager.getInstance(context).updateAppWidget(theWidget, views)
    }

    companion object {
        @JvmStatic
        fun requestUpdate() {
            // This is an explicit broadcast to this provider, so only its onReceive sees
            // "update_diary". It needs App.instance to be set.
            App.instance!!.sendBroadcast(Intent(App.instance!!, SevenDayDiaryWidget::class.java).apply {
                action = "update_diary"
            })
        }
    }
}
