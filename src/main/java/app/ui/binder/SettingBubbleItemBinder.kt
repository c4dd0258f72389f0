/*
 * Binds the bubble-setting switch row. The switch's checked state comes from
 * item.mainBubblesIsOpen(). User toggles go through onSwitchChanged, a public var that starts as
 * the constructor callback and can be reassigned later.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.simple.nm.ItemViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.widget.MoodaSwitch

class SettingBubbleItemBinder(onSwitchClick:(SettingItemBean,Boolean)->Unit):
    ItemViewBinder<SettingItemBean, RecyclerView.ViewHolder>() {
        /**
         * Read when a toggle happens, so a replacement assigned after binding still reaches rows
         * that are already bound.
         */
        var onSwitchChanged:(SettingItemBean,Boolean)->Unit=onSwitchClick
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
            return ItemViewHolder(inflater.inflate(R.layout.item_setting_bubble, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: SettingItemBean) {
            holder as ItemViewHolder
            with(holder.itemView){
                // The state is set before this bind's listener is attached, so the assignment
                // itself never reaches this bind's callback.
                findViewById<MoodaSwitch>(R.id.switch_settingBubble).checked=item.mainBubblesIsOpen()
                findViewById<MoodaSwitch>(R.id.switch_settingBubble).setOnCheckedChangeListener { _, isChecked ->
                    onSwitchChanged(item, isChecked)
                }
            }
        }

}
