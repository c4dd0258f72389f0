/** Stand-in for BuildingRecyclerView's adapter (simplepeng, not served): one view type per row, bound by the row's callbacks. */
package me.simple.building

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ItemAdapter(private val items: List<BuildingItem>) : RecyclerView.Adapter<BuildingHolder>() {

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BuildingHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BuildingHolder, position: Int) {
        val item = items[position]
        item.bindBlock?.invoke(holder)
        val click = item.clickBlock
        if (click == null) holder.itemView.setOnClickListener(null)
        else holder.itemView.setOnClickListener { click(holder) }
    }
}
