/*
 * Turns a received broadcast into a notification. onReceive reads the text and id extras and posts
 * a notification under that id through NotificationUtils. Tapping the notification opens the app's
 * launch screen, which receives every extra from the broadcast.
 */
package com.solnevik.mooda.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.NotificationUtils
import com.solnevik.mooda.MoodConfigs
import com.solnevik.mooda.R
import me.simple.ktx.logDebug
import me.simple.ktx.toast

class Notify1Receiver : BroadcastReceiver() {

    companion object {
        const val CONTENT = "content"

        const val DATA = "data"

        const val ID = "id"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("NiceKtx", "onReceive")
        if (MoodConfigs.isDebug()) {
            context?.toast("onReceive")
        }
        // A null intent posts nothing. A missing id extra falls back to 11110, so broadcasts
        // without an id replace one shared notification.
        if (intent == null) {
            logDebug(" intent == null")
            return
        }
        val content: String? = intent.getStringExtra(CONTENT)
        val id = intent.getIntExtra(ID, 11110)

        logDebug("content = =$content")
        NotificationUtils.notify(id) {
            // Writes the resolved id back into the broadcast intent so the extras copied below
            // always include it.
            intent?.putExtra(ID, id)
            // If context is null or the package has no launch activity, the broadcast intent
            // itself becomes the tap target.
            val launchIntent = context?.let { c -> c.packageManager.getLaunchIntentForPackage(c.packageName) }
                    ?.putExtras(intent) ?: intent
            // Launch intents that differ only in extras resolve to one PendingIntent with request
            // code 0, so FLAG_UPDATE_CURRENT gives it the newest extras.
            it.setSmallIcon(R.mipmap.app_icon)
                    .setContentTitle("通知一！")
                    .setContentText(content)
                    .setContentIntent(
                            PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    )
                    .setAutoCancel(true)
        }
    }
}
