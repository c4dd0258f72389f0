/*
 * Binds one year card: a year label above a two-column grid of months. Each holder builds its
 * month adapter once at creation, registers the month binder with the click callback, and keeps
 * one list that the adapter reads. Each bind then swaps that list's contents and refreshes the
 * grid.
 */
package app.ui.binder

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

class YearMoodBinder(onItemClick: (YearMoodItemBean.MonthItemBean) -> Unit) : ItemViewBinder<YearMoodItemBean, YearMoodBinder.YearMoodViewHolder>() {

    private val onMonthClickCallback = onItemClick

    /**
     * The holder is inner so it can reach onMonthClickCallback. Each holder owns monthItems and an
     * adapter wrapping that same list object.
     */
    inner class YearMoodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val monthItems = mutableListOf<Any>()
        val monthAdapter = MultiTypeAdapter(monthItems)

        val yearText = itemView.findViewById<TextView>(R.id.yearText)
        val monthRecycler = itemView.findViewById<RecyclerView>(R.id.month_recycler)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): YearMoodViewHolder {
        val view = inflater.inflate(R.layout.item_year_mood, parent, false)
        val viewHolder = YearMoodViewHolder(view)
        // Registration and layout setup happen once per holder, not on every bind, so rebinding
        // only replaces data.
        viewHolder.monthAdapter.run {
            register(YearMoodItemBean.MonthItemBean::class, YearMoodMonthItemBinder(onMonthClickCallback))
        }
        viewHolder.monthRecycler.run {
            layoutManager = GridLayoutManager(parent.context, 2)
            adapter = viewHolder.monthAdapter
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: YearMoodViewHolder, item: YearMoodItemBean) {
        holder.yearText.text = item.yearStr
        // The adapter holds this exact list, so the list is changed in place and then the whole
        // data set is announced as changed.
        holder.monthItems.clear()
        holder.monthItems.addAll(item.monthItemBeanList)
        holder.monthAdapter.notifyDataSetChanged()
    }
}
