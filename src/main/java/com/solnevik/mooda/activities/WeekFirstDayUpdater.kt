/*
 * Callback that writes the chosen text into every type-11 settings row and refreshes each such row
 * in the activity's adapter; with no type-11 row it does nothing.
 */
package com.solnevik.mooda.activities

import com.solnevik.mooda.beans.SettingItemBean

class WeekFirstDayUpdater(private val activity: SettingActivity) : (String) -> Unit {
    override fun invoke(text: String) {
        activity.settingItems.forEachIndexed { index, settingItemBase ->
            if (settingItemBase is SettingItemBean && settingItemBase.type == 11) {
                settingItemBase.apply {
                    settingValue = text
                }
                activity.settingAdapter.notifyItemChanged(index)
            }
        }
    }
}
