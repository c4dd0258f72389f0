/*
 * Lets activity content extend under a transparent status bar while the given root view keeps
 * padding for it; adaptDark hands the job to StatusBarUtil's light-mode and transparent calls.
 */
package com.solnevik.mooda.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import com.jaeger.library.StatusBarUtil

object StatusBarCompat {

    /**
     * 设置透明状态栏
     */
    fun setTransparent(activity: Activity, parent: ViewGroup) {
        // Below API 19 nothing changes.
        if (Build.VERSION.SDK_INT < 19) return
        transparentStatusBar(activity)
        setRootView(parent)
    }

    private fun transparentStatusBar(activity: Activity) {
        // From API 21 the window draws the bar background itself, and translucent status is
        // cleared so statusBarColor takes effect; the navigation bar is made translucent as well.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            activity.window.statusBarColor = Color.TRANSPARENT
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun setRootView(parent: ViewGroup) {
        parent.fitsSystemWindows = true
    }

    /**
     * 状态栏文字图标黑色
     */
    fun adaptDark(activity: Activity) {
        StatusBarUtil.setLightMode(activity)
        StatusBarUtil.setTransparent(activity)
    }
}
