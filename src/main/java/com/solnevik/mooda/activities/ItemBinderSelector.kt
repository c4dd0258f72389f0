/*
 * Picks which view binder class renders a settings row from the row's type code alone, ignoring
 * the position.
 */
package com.solnevik.mooda.activities

import app.ui.binder.SettingBubbleItemBinder
import app.ui.binder.SettingCheckBoxItemBinder
import app.ui.binder.SettingItemBinder
import app.ui.binder.SettingNotifyBinder
import app.ui.binder.SettingPwdBinder
import com.solnevik.mooda.beans.SettingItemBean
import com.drakeet.multitype.ItemViewBinder
import kotlin.reflect.KClass

object ItemBinderSelector : (Int, SettingItemBean) -> KClass<out ItemViewBinder<*, *>> {
    override fun invoke(position: Int, item: SettingItemBean): KClass<out ItemViewBinder<*, *>> {
        // Type 9 picks the bubble binder; any code outside 1, 2, 9 and 14, such as 11, falls back
        // to SettingItemBinder.
        return when (item.type) {
            1 -> SettingPwdBinder::class
            2 -> SettingNotifyBinder::class
            9 -> SettingBubbleItemBinder::class
            14 -> SettingCheckBoxItemBinder::class
            else -> SettingItemBinder::class
        }
    }
}
