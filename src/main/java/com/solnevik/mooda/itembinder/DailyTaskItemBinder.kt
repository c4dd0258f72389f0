/*
 * Draws one daily-task row from a DailyTaskBean.TaskData. Rows get alternating backgrounds, an
 * icon, a name with progress, and a reward line. Tasks that are not yet complete get an active
 * button that hands the task to the onItemClick callback.
 */
package com.solnevik.mooda.itembinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solnevik.mooda.R
import com.solnevik.mooda.beans.resp.DailyTaskBean

import com.solnevik.mooda.ext.load
import com.drakeet.multitype.ItemViewBinder

class DailyTaskItemBinder(val onItemClick: (item: DailyTaskBean.TaskData) -> Unit) :
    ItemViewBinder<DailyTaskBean.TaskData, DailyTaskItemBinder.VH>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val itemView = inflater.inflate(R.layout.item_daily_task, parent, false)
        return VH(itemView)
    }

    override fun onBindViewHolder(holder: VH, item: DailyTaskBean.TaskData) {
        val vh: VH = holder
        val data: DailyTaskBean.TaskData = item

        // Even positions use bg_task_1 and odd ones use bg_task_2. For example, positions 0 and 2
        // use bg_task_1 and position 1 uses bg_task_2.
        if (vh.adapterPosition % 2 == 0) {
            vh.itemView.setBackgroundResource(R.drawable.bg_task_1)
        } else {
            vh.itemView.setBackgroundResource(R.drawable.bg_task_2)
        }

        vh.ivIcon.load(data.picture)
        // Single-run tasks show only the name. Repeatable ones add progress: with name "Read",
        // completeNum 2 and dayNum 5, the row shows "Read (2/5)".
        vh.tvName.text = if (data.dayNum == 1) {
            data.name
        } else {
            "${data.name} (${data.completeNum}/${data.dayNum})"
        }
        // With exp 10 and goldNum 5, a task with dayNum 1 shows "+10经验，+5滚滚币". Any other dayNum
        // adds the /次 suffix to both amounts.
        vh.tvDesc.text = if (data.dayNum == 1) {
            "+${data.exp}经验，+${data.goldNum}滚滚币"
        } else {
            "+${data.exp}经验/次，+${data.goldNum}滚滚币/次"
        }

        // Both branches set the listener. A completed task clears it, so a recycled button never
        // keeps a previous task's callback.
        if (data.isComplete){
            vh.btnComplete.setBackgroundResource(R.drawable.bg_task_btn_disable)
            vh.btnComplete.setOnClickListener(null)
        }else{
            vh.btnComplete.setBackgroundResource(R.drawable.bg_task_btn)
            vh.btnComplete.setOnClickListener {
                onItemClick.invoke(data)
            }
        }
    }

    /**
     * Each child view is looked up lazily, once per holder, and then cached.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val view by lazy {
          itemView.findViewById<View>(R.id.view)
        }

        val ivIcon by lazy {
            itemView.findViewById<ImageView>(R.id.ivIcon)
        }
        val tvName by lazy {
            itemView.findViewById<TextView>(R.id.tvName)
        }
        val tvDesc by lazy {
            itemView.findViewById<TextView>(R.id.tvDesc)
        }

        val btnComplete by lazy {
            itemView.findViewById<View>(R.id.btnComplete)
        }

    }

}
