/*
 * Mirrors cancelFocusUser but creates the follow. On success it sets the entry's focus flag to
 * true, redraws its row and posts the same update event.
 */
package com.solnevik.mooda.fragments.star

import me.simple.ktx.postEvent
import app.star.exceptions.FriendsFocusFragment
import com.blankj.utilcode.util.ToastUtils
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.event.UpdateMyFocusEvent
import com.solnevik.mooda.beans.req.FocusUserBody
import com.solnevik.mooda.beans.resp.FocusUserBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FriendsFocusFragment.focusUser(detailsData: FocusUserBean.DetailsData, body: FocusUserBody){
    val resp = withContext(Dispatchers.IO) {
        App.mainApi.createFocus(body)
    }
    // Returning here keeps isFocus unchanged, so the row still shows its previous state after a
    // failed request.
    if (resp.isFailure()) {
        ToastUtils.showShort(resp.msg)
        return
    }

    detailsData.isFocus = true
    ToastUtils.showShort("关注成功")
    val index = items.indexOf(detailsData)
    adapter.notifyItemChanged(index)
    postEvent(UpdateMyFocusEvent())
}
