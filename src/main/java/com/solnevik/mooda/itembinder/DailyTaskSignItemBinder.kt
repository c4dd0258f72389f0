/*
 * Renders a daily sign-in task row for a MultiType list. onCreateViewHolder inflates the row and
 * wraps it in VH, and onBindViewHolder fills VH's views from a TaskData. The item's isComplete
 * flag switches the icon, the label and the red marker together, and taps are passed to the
 * onItemClick callback supplied by whoever creates the binder.
 */
package com.solnevik.mooda.itembinder

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.DailyTaskBean

import me.simple.ktx.click
import me.simple.ktx.gone
import me.simple.ktx.visible
import com.solnevik.mooda.utils.SpanBuilder
import com.drakeet.multitype.ItemViewBinder

/**
 * 签到
 */
class DailyTaskSignItemBinder(val onItemClick: (DailyTaskBean.TaskData) -> Unit) :
    ItemViewBinder<DailyTaskBean.TaskData, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return VH(
            inflater.inflate(
                R.layout.item_daily_task_sign, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: DailyTaskBean.TaskData) {
        // The cast holds because onCreateViewHolder only ever returns VH.
        holder as VH
        holder.tvName.text = item.name
        if (item.isComplete) {
            holder.ivSign.setImageResource(R.drawable.daily_task_step)
            // The label is built from three spans so that only the day count gets the second
            // color; with signInDays = 7 the middle span is "7".
            val builder = SpanBuilder()
            builder.append("连续签到", ForegroundColorSpan(Color.parseColor("#9F6B4A")))
            builder.append(item.signInDays.toString(), ForegroundColorSpan(Color.parseColor("#FF5050")))
            builder.append("天", ForegroundColorSpan(Color.parseColor("#9F6B4A")))
            holder.tvSignDesc.text = builder
            holder.viewRed.visible()
        } else {
            holder.ivSign.setImageResource(R.drawable.daily_task_empty)
            holder.tvSignDesc.text = "未签到"
            holder.viewRed.gone()
        }
        // The listener is set again on every bind, so a recycled holder reports the item it
        // currently shows rather than an earlier one.
        holder.itemView.click {
            onItemClick(item)
        }
    }

    /**
     * Each view is looked up on first access and then cached for the life of the holder.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvDesc by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
        val ivSign by lazy { itemView.findViewById<ImageView>(R.id.ivSign) }
        val tvSignDesc by lazy { itemView.findViewById<TextView>(R.id.tvSignDesc) }
        val viewRed by lazy { itemView.findViewById<View>(R.id.viewRed) }
    }

}
