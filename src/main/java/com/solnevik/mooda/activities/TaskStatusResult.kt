/*
 * Fetches task status; loadTaskStatus calls it on the IO dispatcher.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.BaseBean
import com.solnevik.mooda.beans.resp.TaskStatusBean

internal suspend fun taskStatusResult(): BaseBean<TaskStatusBean> {
    return App.mainApi.getTaskStatus()
}
