/*
 * Deletes a story through the API on the IO dispatcher while a loading indicator shows. On success
 * it posts UpdateMyStoryEvent, shows a toast and closes the activity.
 */
package com.solnevik.mooda.activities

import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.event.UpdateMyStoryEvent
import com.solnevik.mooda.beans.req.DelStarBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.simple.ktx.postEvent

suspend fun StarDetailActivity.removeStar(body: DelStarBody) {
    showLoading()
    val bean = withContext(Dispatchers.IO) {
        App.mainApi.deleteSecret(body)
    }
    hideLoading()
    if (bean.isFailure()) {
        ToastUtils.showShort(bean.msg)
        return
    }
    // A failure returns before this point, so the event is posted only after a successful delete.
    postEvent(UpdateMyStoryEvent())
    ToastUtils.showShort("删除成功")
    finish()
}
