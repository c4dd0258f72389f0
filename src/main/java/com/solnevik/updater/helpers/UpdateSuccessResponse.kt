/*
 * Success callback for the upgrade-success report: it logs the raw response and parses it as
 * UpdateInfoBean with Gson. When success is true, it empties update_info in the yl_updater.xml
 * preferences; otherwise it logs the error message.
 */
package com.solnevik.updater.helpers

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.solnevik.updater.beans.UpdateInfoBean

class UpdateSuccessResponse(private val context: Context) : (String?) -> Unit {
    override fun invoke(result: String?) {
        Log.d("AppUnifyUpdater", "上报-升级成功-成功")
        Log.d("AppUnifyUpdater", "result = $result")
        // Malformed JSON throws inside runCatching and goes to onFailure, so it does not crash the
        // caller.
        runCatching {
            Gson().fromJson(result, UpdateInfoBean::class.java)
        }.onSuccess { it: UpdateInfoBean? ->
            if (it?.success == true) {
                // Report accepted: clear the stored update info
                context.getSharedPreferences("yl_updater.xml", Context.MODE_PRIVATE).edit()
                    .putString("update_info", "").apply()
            } else {
                // A null response parses to null, so msg is null and the log shows "null".
                val msg = it?.error?.message
                Log.e(
                    "AppUnifyUpdater", "上报-升级成功-失败 --- $msg"
                )
            }
        }.onFailure {
            it.printStackTrace()
        }
    }
}
