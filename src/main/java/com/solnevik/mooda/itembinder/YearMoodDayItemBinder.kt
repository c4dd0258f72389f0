/*
 * Binds one day cell of the year grid. A day with a diary hides its number and shows the diary's
 * mood face image. A day without a diary shows the number and hides the image.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.item.YearMoodItemBean
import com.solnevik.mooda.ext.loadStatic
import me.simple.ktx.gone
import me.simple.ktx.visible

class YearMoodDayItemBinder :
    ItemViewBinder<YearMoodItemBean.MonthItemBean.DayItemBean, YearMoodDayItemBinder.VH>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMood: ImageView = itemView.findViewById(R.id.ivMood)
        val tvDayOfMonth: TextView = itemView.findViewById(R.id.tvDayOfMonth)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        return VH(inflater.inflate(R.layout.item_year_mood_day, parent, false))
    }

    override fun onBindViewHolder(holder: VH, item: YearMoodItemBean.MonthItemBean.DayItemBean) {
        holder.tvDayOfMonth.text = item.dayOfMonth
        if (item.diary != null) {
            holder.tvDayOfMonth.gone()
            holder.ivMood.visible()
            // Clearing the image first keeps a recycled cell from showing another day's face while
            // loading. It also leaves the cell empty when getFaceExtras returns null.
            holder.ivMood.setImageDrawable(null)
            item.diary!!.getFaceExtras()?.let {
                holder.ivMood.loadStatic(it.imgUrl)
            }
        } else {
            // Both views get their visibility set in each branch because a reused holder may come
            // from the other case.
            holder.tvDayOfMonth.visible()
            holder.ivMood.gone()
        }
    }


}
