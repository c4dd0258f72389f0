/*
 * No-argument callback that logs through logDebug and Timber and reports an event to TCAgent and
 * MobclickAgent; App.instance must be non-null.
 */
package com.solnevik.mooda.activities

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App
import me.simple.ktx.logDebug
import timber.log.Timber

object ServiceDialogSecondActionLogger : () -> Unit {
    override fun invoke() {
        logDebug("", "")
        TCAgent.onEvent(App.instance!!, "")
        MobclickAgent.onEvent(App.instance!!, "")
        Timber.d("")
    }
}
