/*
 * Binds a SettingItemBean row with its icon, title and switch, and reports switch changes together
 * with the bean through onCheckedListener.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.widget.MoodaSwitch
import me.simple.nm.ItemViewHolder

class SettingCheckBoxItemBinder(var onCheckedListener: (SettingItemBean, Boolean) -> Unit) :
    ItemViewBinder<SettingItemBean, ItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        // Uses the item_setting_bubble layout, the same one SettingBubbleItemBinder inflates, but
        // also fills in the icon and title that binder leaves untouched.
        return ItemViewHolder(inflater.inflate(R.layout.item_setting_bubble, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: SettingItemBean) {
        holder.itemView.apply {
            findViewById<ImageView>(R.id.iv_settingBubble).setImageResource(item.imageResId)
            findViewById<TextView>(R.id.tvItem).text = item.titleString
            // The switch shows item.isChecked at bind time. This binder never writes the new state
            // back to the bean, so the listener's owner must store it if a later rebind should
            // keep it.
            findViewById<MoodaSwitch>(R.id.switch_settingBubble).checked = item.isChecked
            findViewById<MoodaSwitch>(R.id.switch_settingBubble).setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckedListener(item, isChecked)
            }
        }
    }
}
