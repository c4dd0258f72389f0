/*
 * Offers a choice between watching an ad video and buying VIP, and reports what the user does.
 * Creating the dialog records an impression event. The close button and the VIP button each record
 * their own event through the same four sinks before they act, and the VIP button also opens the
 * VIP web page. The watch button does nothing until the caller attaches a callback through
 * setOnWatchAdVideoClickListener.
 */
package com.solnevik.mooda.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.activities.VipActivity
import me.simple.ktx.singleClick

import me.simple.ktx.logDebug

import me.simple.nicedialog.NiceDialog

import timber.log.Timber

class WatchAdVideoDialog(context: Context) : NiceDialog(context) {


    override fun setLayoutRes(): Int {
        return R.layout.dialog_watch_ad_video
    }

    override fun onCreateAfter(savedInstanceState: Bundle?) {
        logDebug("ADtask.IM", "MaiDian")
        // App.instance!! throws if the application instance was never set.
        TCAgent.onEvent(App.instance!!, "ADtask.IM")
        MobclickAgent.onEvent(App.instance!!, "ADtask.IM")
        Timber.d("ADtask.IM")

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            logDebug("closeADtask.C", "MaiDian")
            TCAgent.onEvent(App.instance!!, "closeADtask.C")
            MobclickAgent.onEvent(App.instance!!, "closeADtask.C")
            Timber.d("closeADtask.C")
            dismiss()
        }

        findViewById<TextView>(R.id.tvPayVip).singleClick {
            logDebug("ADtaskVIP.C", "MaiDian")
            TCAgent.onEvent(App.instance!!, "ADtaskVIP.C")
            MobclickAgent.onEvent(App.instance!!, "ADtaskVIP.C")
            Timber.d("ADtaskVIP.C")
            VipActivity.openVipWebPage(context)
            dismiss()
        }



    }

    /**
     * Runs the callback before dismissing, and this path records no event. The views are looked up
     * at call time, so the layout must already be in place.
     */
    fun setOnWatchAdVideoClickListener(onClick: () -> Unit) {
        findViewById<TextView>(R.id.btnWatchAdVideo).singleClick {
            onClick.invoke()
            dismiss()
        }
    }

    fun setButtonText(text: String) {
        findViewById<TextView>(R.id.btnWatchAdVideo).text = text
    }

    fun setVipTipText(text: String) {
        findViewById<TextView>(R.id.tvVipTip).text = text
    }
}
