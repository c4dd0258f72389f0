/*
 * Reports a written diary to the server on the IO dispatcher, then posts events so daily task and
 * medal views refresh.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import com.solnevik.mooda.beans.event.UpdateDailyTaskEvent
import com.solnevik.mooda.beans.event.UpdateMedalEvent
import com.solnevik.mooda.beans.req.OpenIdBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AddOrUpdateDiaryActivity.completeAddDiaryTask() {
    withContext(Dispatchers.IO) {
        App.mainApi.completeTaskByDiary(OpenIdBody())
    }
    // Events post only after the call returns; if it throws, neither is posted.
    UpdateDailyTaskEvent().postEvent()
    UpdateMedalEvent().postEvent()
}
