/*
 * Binds one weekday choice in a repeat picker. The label's selected state and its text color both
 * follow item.isSelected. A tap passes the row's position and the item to the constructor
 * callback.
 */
package app.ui.binder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.singleClick
import me.simple.nm.ItemViewHolder
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.RepeatWeekItem

class RepeatWeekItemBinder(val onItemClick:(Int,RepeatWeekItem)->Unit):ItemViewBinder<RepeatWeekItem, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_repeat_week, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: RepeatWeekItem) {
        holder as ItemViewHolder
        with(holder.itemView){
            findViewById<TextView>(R.id.tvItem).isSelected = item.isSelected
            findViewById<TextView>(R.id.tvItem).text = item.name
            // Both branches set a fixed color, so a recycled row never keeps the color from its
            // previous item.
            val color = if (item.isSelected) Color.parseColor("#D79942") else Color.parseColor("#BDBAB4")
            findViewById<TextView>(R.id.tvItem).setTextColor(color)
        }
        // adapterPosition is read when the click happens, not at bind time, so it reflects later
        // moves; it is RecyclerView.NO_POSITION if the row is no longer in the adapter.
        holder.itemView.singleClick { onItemClick(holder.adapterPosition, item) }
    }

}
