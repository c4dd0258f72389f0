/*
 * Shows one of two states for today: a write prompt that opens the mood chooser, or today's diary
 * face that opens the diary detail list. onUpdate first pushes a layout that only wires the write
 * click. Then updateTodayDiary looks up today's diary for the logged-in user, switches between the
 * two root layouts and sets the matching click target. requestUpdate sends
 * "add_today_diary_success", and onReceive answers it by running updateTodayDiary again. Every
 * push goes through AppWidgetManager by component name, so all instances of this widget show the
 * same views.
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
import com.solnevik.mooda.activities.ChoiceDiaryMoodActivity
import com.solnevik.mooda.activities.DiaryDetailListActivity
import com.solnevik.mooda.beans.db.DiaryEntity

import me.simple.ktx.logDebug

import app.repo.DiaryRepo
import com.blankj.utilcode.util.SizeUtils
import app.ads.todayMidnight

/**
 * Implementation of App Widget functionality.
 */
class TodayDiaryWidget : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // This push happens before any login check, so even a logged-out user's widget opens the
        // mood chooser when tapped.
        val theWidget = ComponentName(context, TodayDiaryWidget::class.java)
        val views = RemoteViews(context.packageName, R.layout.layout_widget_today_diary)
        views.setOnClickPendingIntent(R.id.mRootWriteLayout, createOpenDiaryIntent(context))
        AppWidgetManager.getInstance(context).updateAppWidget(theWidget, views)
        updateTodayDiary(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    /**
     * 小组件删除的回调
     * @param context Context
     * @param appWidgetIds IntArray
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    /**
     * 接收更新今日日记的广播
     * @param context Context
     * @param intent Intent
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "add_today_diary_success" -> {
                updateTodayDiary(context)
            }
            else -> {}
        }

    }

    fun createOpenDiaryIntent(context: Context): PendingIntent {
        return PendingIntent.getActivity(context, 0, Intent(
            context,
            ChoiceDiaryMoodActivity::class.java
        ).apply {
            // FLAG_UPDATE_CURRENT replaces the extras of the matching PendingIntent, so each call
            // refreshes "tag_time" to the current midnight.
            putExtra("tag_time", todayMidnight().timeInMillis)
        }, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun updateTodayDiary(context: Context) {
        // When logged out, nothing past onUpdate's first push is applied.
        if (!App.instance!!.isLoggedIn) {
            logDebug("小组件中的没有登录")
            return
        }
        val userId = App.instance!!.user!!.id
        val today = todayMidnight()
        val todayDiary: DiaryEntity? = DiaryRepo.getByDay(userId, today)
        // A fresh RemoteViews replaces the whole earlier one when pushed, so the click targets
        // have to be set again below.
        val views = RemoteViews(context.packageName, R.layout.layout_widget_today_diary)
        if (todayDiary == null) {
            views.setViewVisibility(R.id.mRootWriteLayout, View.VISIBLE)
            views.setViewVisibility(R.id.mRootImagesLayout, View.GONE)
        } else {
            views.setViewVisibility(R.id.mRootWriteLayout, View.GONE)
            views.setViewVisibility(R.id.mRootImagesLayout, View.VISIBLE)
            // The callback pushes the shared views again once the bitmap arrives. The click
            // handler set further down is on the same object, so a later push still carries it.
            todayDiary.loadWidgetFaceBitmap(SizeUtils.dp2px(89f)) {
                views.setImageViewBitmap(R.id.mDiaryBgIv, it)
                updateWidget(context, views)
            }
        }
        if (todayDiary != null) {
            views.setOnClickPendingIntent(
                R.id.mRootImagesLayout, PendingIntent.getActivity(
                    context, 0, Intent(
                        context,
                        DiaryDetailListActivity::class.java
                    ).apply {
                        // The detail screen gets the diary's LocalId under "tag_diary_id".
                        putExtra("tag_diary_id", todayDiary.LocalId)
                    }, PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } else {
            views.setOnClickPendingIntent(
                R.id.mRootWriteLayout,
                createOpenDiaryIntent(context)
            )
        }
        // This push always happens, with or without a diary, so the visibility switch and click
        // target apply even before any bitmap loads.
        updateWidget(context, views)
    }

    /**
     * 通知多个小组件需要更新数据,使用action方式
     */
    companion object {
        @JvmStatic
        fun requestUpdate() {
            // Explicit broadcast to this provider with the action that onReceive handles; needs
            // App.instance to be set.
            App.instance!!.sendBroadcast(Intent(App.instance!!, TodayDiaryWidget::class.java).apply {
                action = "add_today_diary_success"
            })
        }
    }

    fun updateWidget(context: Context, remoteViews: RemoteViews) {
        val theWidget = ComponentName(context, TodayDiaryWidget::class.java)
        // Passing the ComponentName applies these views to every instance of this provider at
        // once.
        AppWidgetManager.getInstance(context).updateAppWidget(theWidget, remoteViews)
    }
}
