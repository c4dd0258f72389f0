/*
 * Renders one month block: a year and month header over a five-column grid of day cells. Each bind
 * builds a new MultiTypeAdapter over the item's dayList and registers MoodFaceListDayItemBinder
 * for DayItemBean. The inner grid therefore shows only the bound month's days, even when the
 * holder is recycled from another month.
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
import com.solnevik.mooda.beans.MoodFaceListItemBean
import com.solnevik.mooda.utils.CalendarHelper

class MoodFaceListItemBinder : ItemViewBinder<MoodFaceListItemBean, MoodFaceListItemBinder.ViewHolder>() {

	override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
		return ViewHolder(inflater.inflate(R.layout.item_mood_face_list, parent, false)).apply {
			// The layout manager is set once when the holder is created, because holders are
			// reused and only the adapter changes per bind.
			rvMoodFace.layoutManager = GridLayoutManager(parent.context, 5)
		}
	}

	override fun onBindViewHolder(holder: ViewHolder, item: MoodFaceListItemBean) {
		holder.bind(item)
		val adapter = MultiTypeAdapter(item.dayList)
		adapter.register(MoodFaceListItemBean.DayItemBean::class, MoodFaceListDayItemBinder())
		holder.rvMoodFace.adapter = adapter
	}

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		private val tvYear: TextView = itemView.findViewById(R.id.tvYear)

		private val tvMonth: TextView = itemView.findViewById(R.id.tvMonth)

		val rvMoodFace: RecyclerView = itemView.findViewById(R.id.rvMoodFace)

		fun bind(item: MoodFaceListItemBean) {
			val calendar = item.calendar
			val year = CalendarHelper.getYear(calendar)
			val month = CalendarHelper.getMonth(calendar)
			tvYear.text = year.toString()
			// The month is shown as CalendarHelper.getMonth returns it, followed by the 月 suffix;
			// for example, 3 becomes "3月".
			tvMonth.text = "${month}月"
		}

	}
}
