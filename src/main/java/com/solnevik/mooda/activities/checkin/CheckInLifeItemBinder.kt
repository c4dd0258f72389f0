package com.solnevik.mooda.activities.checkin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.CheckInLifeItem

/**
 * One life stage of the check-in grid: its name, with the check mark shown on the chosen one.
 * Taps go to [onItemClick] with the item and its position; the caller keeps the single choice.
 */
class CheckInLifeItemBinder : ItemViewBinder<CheckInLifeItem, CheckInLifeItemBinder.ViewHolder>() {

    var onItemClick: ((item: CheckInLifeItem, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_check_in_life, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CheckInLifeItem) {
        holder.tvName.text = item.text
        // Both states are set, so a recycled holder never keeps the previous item's mark.
        holder.tvName.isSelected = item.isChecked
        holder.ivChecked.visibility = if (item.isChecked) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener(CheckInLifeItemClick(this, item, holder))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val ivChecked: ImageView = itemView.findViewById(R.id.ivChecked)
    }
}
