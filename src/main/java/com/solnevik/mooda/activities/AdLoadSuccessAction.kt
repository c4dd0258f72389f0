/*
 * On ad success, hides the loading view, sets the activity's adUnlocked flag, then records the
 * same OK.ADtask event through a debug log, TCAgent, MobclickAgent and Timber.
 */
package com.solnevik.mooda.activities

import me.simple.ktx.logDebug
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import timber.log.Timber

class AdLoadSuccessAction(private val activity: AddOrUpdateDiaryActivity) : () -> Unit {
    override fun invoke() {
        activity.hideLoading()
        activity.adUnlocked = true
        logDebug("OK.ADtask", "MaiDian")
        // App.instance!! throws if the application instance is null.
        TCAgent.onEvent(App.instance!!, "OK.ADtask")
        MobclickAgent.onEvent(App.instance!!, "OK.ADtask")
        Timber.d("OK.ADtask")
    }
}
