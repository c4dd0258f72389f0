/*
 * Posts a notification for each received broadcast, using the broadcast's content and id extras.
 * The id decides which notification is replaced. Tapping the notification launches the app with
 * all of the broadcast's extras attached.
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

class Notify2Receiver : BroadcastReceiver() {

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
        // Stops with nothing shown when there is no intent. Without an id extra, 11110 is used, so
        // such broadcasts overwrite each other.
        if (intent == null) {
            logDebug(" intent == null")
            return
        }
        val content: String? = intent.getStringExtra(CONTENT)
        val id = intent.getIntExtra(ID, 11110)

        logDebug("content = =$content")
        NotificationUtils.notify(id) {
            // Stores the resolved id in the intent so that putExtras below always forwards an id.
            intent?.putExtra(ID, id)
            // Falls back to the broadcast intent when context is null or no launch activity exists
            // for the package.
            val launchIntent = context?.let { c -> c.packageManager.getLaunchIntentForPackage(c.packageName) }
                    ?.putExtras(intent) ?: intent
            // Request code 0 plus FLAG_UPDATE_CURRENT reuses one PendingIntent for equal launch
            // intents and refreshes its extras. Auto-cancel clears the notification on tap.
            it.setSmallIcon(R.mipmap.app_icon)
                    .setContentTitle("通知二！")
                    .setContentText(content)
                    .setContentIntent(
                            PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    )
                    .setAutoCancel(true)
        }
    }
}
