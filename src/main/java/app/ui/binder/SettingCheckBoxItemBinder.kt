/*
 * Binds a settings row with an icon, a title and a switch, reusing the bubble-setting layout. The
 * switch reflects item.isChecked. Toggles reach onCheckedChanged, a public var that starts as the
 * constructor callback and can be replaced.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.simple.nm.ItemViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.SettingItemBean
import com.solnevik.mooda.widget.MoodaSwitch

class SettingCheckBoxItemBinder(onCheckedListener:(SettingItemBean,Boolean)->Unit):
    ItemViewBinder<SettingItemBean, RecyclerView.ViewHolder>() {
        /**
         * Read at toggle time, so assigning a new lambda later also affects rows that are already
         * bound.
         */
        var onCheckedChanged:(SettingItemBean,Boolean)->Unit=onCheckedListener
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
            // Shares its layout with SettingBubbleItemBinder, so the icon, title and switch ids
            // used below must all exist in item_setting_bubble.
            return ItemViewHolder(inflater.inflate(R.layout.item_setting_bubble, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: SettingItemBean) {
            holder as ItemViewHolder
            with(holder.itemView){
                findViewById<ImageView>(R.id.iv_settingBubble).setImageResource(item.imageResId)
                findViewById<TextView>(R.id.tvItem).text=item.titleString
                // Set before this bind's listener is attached, so the assignment does not call
                // this bind's callback.
                findViewById<MoodaSwitch>(R.id.switch_settingBubble).checked=item.isChecked
                // The listener is replaced on every bind, so a recycled row reports the item it
                // currently shows.
                findViewById<MoodaSwitch>(R.id.switch_settingBubble).setOnCheckedChangeListener { _, isChecked ->
                    onCheckedChanged(item, isChecked)
                }
            }
        }

}
