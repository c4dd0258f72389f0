/*
 * Loads customer-service entries and appends only the first to the settings list on the main
 * thread.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SettingActivity.fetchServiceList() {
    val result = App.mainApi.getCustomerService()
    withContext(Dispatchers.Main) {
        if (result.isDefeated() || result.dataIsNullOrEmpty()) {
            return@withContext
        } else {
            val data = result.data!!
            if (data.isEmpty()) return@withContext
            // Each call appends one row, so repeated calls add repeated rows.
            settingItems.add(data.first()!!)
            settingAdapter.notifyItemInserted(settingItems.lastIndex)
        }
    }
}
