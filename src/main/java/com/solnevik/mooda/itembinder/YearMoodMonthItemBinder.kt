/*
 * Binds one month card: its label and a seven-column grid of day cells drawn by
 * YearMoodDayItemBinder. Tapping the card passes the whole month to onItemClick. Like the year
 * binder, each holder keeps its own day list and adapter. They are set up once and refilled on
 * each bind.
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
import me.simple.ktx.singleClick

class YearMoodMonthItemBinder(
    val onItemClick: (YearMoodItemBean.MonthItemBean) -> Unit
) : ItemViewBinder<YearMoodItemBean.MonthItemBean, YearMoodMonthItemBinder.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMonth: TextView = itemView.findViewById(R.id.tvMonth)
        val items: MutableList<YearMoodItemBean.MonthItemBean.DayItemBean> = mutableListOf()
        val adapter: MultiTypeAdapter = MultiTypeAdapter(items)
        val rvDay: RecyclerView = itemView.findViewById(R.id.rvDay)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val vh = VH(inflater.inflate(R.layout.item_year_mood_month, parent, false))
        vh.adapter.register(YearMoodItemBean.MonthItemBean.DayItemBean::class, YearMoodDayItemBinder())
        // With seven columns, a new row starts after every seventh entry. Which column a day lands
        // in depends only on its position in dayItemBeanList.
        vh.rvDay.layoutManager = GridLayoutManager(parent.context, 7)
        vh.rvDay.adapter = vh.adapter
        return vh
    }

    override fun onBindViewHolder(holder: VH, item: YearMoodItemBean.MonthItemBean) {
        holder.tvMonth.text = item.monthStr
        // The old days are replaced, not appended, so a reused holder never mixes two months.
        holder.items.clear()
        holder.items += item.dayItemBeanList
        holder.adapter.notifyDataSetChanged()
        // The listener is set again on every bind so a tap reports the month currently bound, not
        // the month the holder first showed.
        holder.itemView.singleClick {
            onItemClick(item)
        }
    }


}
