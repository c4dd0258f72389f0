/*
 * Sends an unfollow request for one entry in a FriendsFocusFragment list. On failure it shows the
 * server's message and changes nothing. On success it clears the entry's focus flag, redraws that
 * row and posts an UpdateMyFocusEvent.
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

suspend fun FriendsFocusFragment.cancelFocusUser(detailsData: FocusUserBean.DetailsData, body: FocusUserBody){
    // Only the request runs on the IO dispatcher. The flag change and adapter call below resume on
    // the caller's context.
    val resp = withContext(Dispatchers.IO) {
        App.mainApi.deleteFocus(body)
    }
    if (resp.isFailure()) {
        ToastUtils.showShort(resp.msg)
        return
    }

    detailsData.isFocus = false
    ToastUtils.showShort("取消关注成功")
    val index = items.indexOf(detailsData)
    adapter.notifyItemChanged(index)
    postEvent(UpdateMyFocusEvent())
}
