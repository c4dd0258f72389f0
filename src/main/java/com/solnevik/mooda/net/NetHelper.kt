package com.solnevik.mooda.net

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import app.coroutine.errors.NetErrorHandler
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.req.BindPushTokenBody
import com.solnevik.mooda.beans.req.OpenIdBody
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Small network helpers shared by the screens: connectivity check, error display, push-token
 * binding and the share task.
 */
object NetHelper {

    /** True when the device reports no active network. */
    @Suppress("DEPRECATION")
    fun isNotConnect(): Boolean {
        val cm = App.get().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        val info = cm.activeNetworkInfo
        return info == null || !info.isConnected
    }

    /** Shows the user a message for a failed request (and reports unclassified failures). */
    fun showError(throwable: Throwable) {
        NetErrorHandler.handleError(throwable, true)
    }

    /** Binds the push token to the user on the server. */
    suspend fun bindPushToken(openId: String, token: String) {
        withContext(Dispatchers.IO) {
            App.mainApi.bindPushToken(BindPushTokenBody(openId, token))
        }
    }

    /** Reports a finished share as the daily share task, then refreshes the task list. */
    fun completeShareTask(activity: Activity) {
        if (App.get().isLoggedOut) return
        GlobalScope.launch(CoroutineExceptionHandler { _, e -> NetErrorHandler.handleError(e, false) }) {
            val bean = withContext(Dispatchers.IO) {
                App.mainApi.completeTaskByShare(OpenIdBody())
            }
            if (!bean.isDefeated() && !activity.isFinishing) {
                UpdateDailyTaskEvent().postEvent()
            }
        }
    }
}
