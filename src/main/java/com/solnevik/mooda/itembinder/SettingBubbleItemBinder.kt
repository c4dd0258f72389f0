/*
 * Binds a SettingItemBean row whose switch shows mainBubblesIsOpen(). Every change of the switch
 * is reported, with the new state, through onSwitchClick.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.widget.MoodaSwitch
import me.simple.nm.ItemViewHolder

class SettingBubbleItemBinder(
    var onSwitchClick: (SettingItemBean, Boolean) -> Unit
) : ItemViewBinder<SettingItemBean, ItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_setting_bubble, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: SettingItemBean) {
        holder.itemView.apply {
            // The switch state comes from mainBubblesIsOpen() rather than isChecked. No icon or
            // title is set here, so they stay as the inflated layout defines them.
            findViewById<MoodaSwitch>(R.id.switch_settingBubble).checked =
                item.mainBubblesIsOpen()
            findViewById<MoodaSwitch>(R.id.switch_settingBubble).setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitchClick(item, isChecked)
            }
        }
    }
}
