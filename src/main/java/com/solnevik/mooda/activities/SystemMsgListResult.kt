/*
 * Fetches the system message list; loadSystemMsgs calls it on the IO dispatcher.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.BaseListBean
import com.solnevik.mooda.beans.SystemMsgBean

internal suspend fun systemMsgListResult(): BaseListBean<SystemMsgBean> {
    return App.mainApi.getSystemMessages()
}
