package com.solnevik.updater

import android.app.Activity
import android.util.Log
import com.google.gson.Gson
import com.solnevik.updater.beans.UpdateInfoBean
import com.solnevik.updater.helpers.ReportHelper
import com.solnevik.updater.impl.UpdateInterceptor
import com.solnevik.updater.ui.UpdateDialog
import com.solnevik.updater.ui.UpdateResultHandler

/**
 * The updater's entry: checks [ReqParams] with the update server ("api/Update/CheckUpdate" on the one
 * base URL). The answer goes, on the main thread, to onReqSuccess when given, else to UpdateInterceptor:
 * the dialog, the download with its notification, the installer, and the reports.
 */
object RequestManager {

    fun enqueueWithInterceptor(
        activity: Activity,
        reqParams: ReqParams,
        onReqSuccess: ((UpdateInfoBean, UpdateResultHandler) -> Unit)? = null
    ) {
        val deliver = RequestManagerEnqueueWithInterceptor1(onReqSuccess, UpdateInterceptor(activity, UpdateDialog(activity), reqParams))
        ReportHelper.post("api/Update/CheckUpdate", reqParams, { deliver(Gson().fromJson(it, UpdateInfoBean::class.java)) }) {
            Log.e("SolneVikUnifyUpdater", "RequestManager --- check failed", it)
        }
    }
}
