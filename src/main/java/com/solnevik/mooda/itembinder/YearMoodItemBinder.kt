/*
 * Binds one year card: its label and a two-column grid of months drawn by YearMoodMonthItemBinder.
 * Month taps are passed up through the same onItemClick. Each holder owns its nested list and
 * adapter. They are wired once in onCreateViewHolder and refilled on every bind.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.YearMoodItemBean

class YearMoodItemBinder(
    val onItemClick: (YearMoodItemBean.MonthItemBean) -> Unit
) : ItemViewBinder<YearMoodItemBean, YearMoodItemBinder.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvYear: TextView = itemView.findViewById(R.id.tvYear)
        /**
         * The adapter wraps this list directly, so the grid updates by changing the list and then
         * notifying the adapter.
         */
        val items: MutableList<Any> = mutableListOf()
        val adapter: MultiTypeAdapter = MultiTypeAdapter(items)
        val rvYear: RecyclerView = itemView.findViewById(R.id.rvYear)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val vh = VH(inflater.inflate(R.layout.item_year_mood, parent, false))
        vh.adapter.register(YearMoodItemBean.MonthItemBean::class, YearMoodMonthItemBinder(onItemClick))
        vh.rvYear.layoutManager = GridLayoutManager(parent.context, 2)
        vh.rvYear.adapter = vh.adapter
        return vh
    }

    override fun onBindViewHolder(holder: VH, item: YearMoodItemBean) {
        holder.tvYear.text = item.yearStr
        // The list is cleared first so a recycled holder drops the previous year's months.
        // notifyDataSetChanged then redraws the whole grid.
        holder.items.clear()
        holder.items.addAll(item.monthItemBeanList)
        holder.adapter.notifyDataSetChanged()
    }


}
