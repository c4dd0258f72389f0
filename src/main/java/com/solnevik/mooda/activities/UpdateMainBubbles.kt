/*
 * Sends the bubble toggle to the main API, then on the main thread a failure toasts a network
 * error and redraws the row, while success stores the new flag on the row and the cached user and
 * broadcasts an UpdateBubblesEvent.
 */
package com.solnevik.mooda.activities

import me.simple.ktx.toast
import com.solnevik.mooda.App
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.beans.event.UpdateBubblesEvent
import com.solnevik.mooda.beans.req.UpdateBubblesBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

suspend fun SettingActivity.updateMainBubbles(isChecked: Boolean, item: SettingItemBean) {
    val body = UpdateBubblesBody().apply {
        OpenId = App.instance!!.user!!.openId
        IsBubbles = if (isChecked) 1 else 0
    }
    val result = App.mainApi.updateBubbles(body)
    withContext(Dispatchers.Main) {
        if (result.isDefeated() || result.dataIsNullOrEmpty()) {
            toast(R.string.network_error)
            // Row data is left unchanged here, so rebinding it shows the previously stored flag.
            settingAdapter.notifyItemChanged(settingItems.indexOf(item))
        } else {
            item.apply {
                this.IsBubbles = body.IsBubbles
                settingAdapter.notifyItemChanged(settingItems.indexOf(this))
            }
            App.instance!!.user!!.apply {
                this.IsBubbles = body.IsBubbles
                App.instance!!.user = this
            }
            // Posted after the row and the cached user are updated, so subscribers reading the
            // user see the new flag.
            EventBus.getDefault().post(UpdateBubblesEvent())
        }
    }
}
