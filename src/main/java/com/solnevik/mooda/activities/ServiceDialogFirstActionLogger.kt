package com.solnevik.mooda.activities

import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.solnevik.mooda.App

object ServiceDialogFirstActionLogger : () -> Unit {
    override fun invoke() {
        d.h.h.a.a("", "")
        TCAgent.onEvent(App.instance!!, "")
        MobclickAgent.onEvent(App.instance!!, "")
        r.a.a.d.d("")
    }
}
