/*
 * Binds one month of a yearly mood view as a nested list. Each month holder owns its own day list,
 * adapter and seven-column grid, all created once with the holder. On bind, the month title is
 * set, the holder's day list is refilled from the item, and the nested adapter redraws. A tap on
 * the month row passes the month to the callback.
 */
package app.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.simple.ktx.singleClick
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.YearMoodItemBean

class YearMoodMonthItemBinder(private val onItemClick: (YearMoodItemBean.MonthItemBean) -> Unit) :
    ItemViewBinder<YearMoodItemBean.MonthItemBean, RecyclerView.ViewHolder>() {
    internal inner class MonthHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tvTitle)
        val dayList = itemView.findViewById<RecyclerView>(R.id.dayList)
        /**
         * The same list object backs dayAdapter, so changes made to it are what the nested grid
         * shows.
         */
        val dayItems =
            mutableListOf<YearMoodItemBean.MonthItemBean.DayItemBean>()
        val dayAdapter = MultiTypeAdapter(dayItems)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_year_mood_month, parent, false)
        return MonthHolder(itemView).also {
            // Registration and grid setup run once per holder, not per bind, so a recycled month
            // row reuses its adapter.
            it.dayAdapter.register(YearMoodItemBean.MonthItemBean.DayItemBean::class, YearMoodDayBinder())
            it.dayList.layoutManager = GridLayoutManager(parent.context, 7)
            it.dayList.adapter = it.dayAdapter
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: YearMoodItemBean.MonthItemBean) {
        holder as MonthHolder
        holder.titleView.text = item.monthStr
        holder.dayItems.apply {
            // Cleared and refilled in place rather than replaced, because dayAdapter holds this
            // same list and would not see a new one.
            clear()
            addAll(item.dayItemBeanList)
        }
        // A full refresh is used because the whole list may differ from the month this holder
        // showed before.
        holder.dayAdapter.notifyDataSetChanged()
        holder.itemView.singleClick { onItemClick(item) }
    }
}
