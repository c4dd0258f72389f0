/*
 * Loads settings from the main API; on the main thread a failure toasts the server message, while
 * success fetches the service row and copies password status and bubble flag into list rows.
 */
package com.solnevik.mooda.activities

import me.simple.ktx.toast
import com.solnevik.mooda.App
import com.solnevik.mooda.beans.SettingItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SettingActivity.fetchSettings() {
    val result = App.mainApi.getSetting()
    withContext(Dispatchers.Main) {
        if (result.isDefeated() || result.dataIsNullOrEmpty()) {
            result.msg?.let { toast(it) }

        } else {
            // Suspends until the service row is appended, so the updates below run after it.
            fetchServiceList()
            val settingsData = result.data
            val passwordStatus = settingsData!!.PasswordStatus

            (settingItems[0] as SettingItemBean).apply {
                this.PasswordStatus = passwordStatus
                settingAdapter.notifyItemChanged(0)
            }
            val isBubbles = settingsData.IsBubbles
            settingItems.forEachIndexed { index, settingItemBase ->
                if (settingItemBase is SettingItemBean && settingItemBase.type == 9) {
                    settingItemBase.apply {
                        this.IsBubbles = isBubbles
                        settingAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }
}
