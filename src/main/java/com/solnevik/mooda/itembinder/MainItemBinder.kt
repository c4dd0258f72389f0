/*
 * Binds one month to a row with a year and month header above a nested five-column grid of that
 * month's diary entries. Each bind creates a new adapter with a new set of random bubble
 * positions, so bubbles move whenever the row is bound again. The row height follows a shared flag
 * on the main screen, and taps on the header report the row's position to the supplied callback.
 */
package com.solnevik.mooda.itembinder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.solnevik.mooda.R
import com.solnevik.mooda.beans.DiaryMonthBean
import com.solnevik.mooda.beans.db.DiaryEntity
import com.solnevik.mooda.ui.MainActivity
import com.solnevik.mooda.widget.SiYuanTextView
import me.simple.nm.ItemViewHolder

class MainItemBinder(
    private val context: Context,
    private var onTimeViewClick: ((position: Int) -> Unit),

    ) : ItemViewBinder<DiaryMonthBean, ItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_main, parent, false))

    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: DiaryMonthBean) {
        // Time is split on '-' and destructured into year and month. A value with no '-' yields
        // one part, so reading month throws.
        if (item.Time.isNotEmpty()) {
            val (year, month) = item.Time.split("-")
            holder.itemView.findViewById<SiYuanTextView>(R.id.tv_year).text =
                year + holder.itemView.context.getString(R.string.str_year)
            holder.itemView.findViewById<SiYuanTextView>(R.id.tv_month).text =
                month + holder.itemView.context.getString(R.string.str_month)
        }

        holder.itemView.findViewById<RecyclerView>(R.id.rv_diary).layoutManager =
            GridLayoutManager(context, 5)
        val list: MutableList<Any> = arrayListOf()
        val adapter = MultiTypeAdapter(list)

        val tipsIndexList = calcRandomIndex()
        adapter.register(DiaryEntity::class, MainDiaryFaceItemBinder(tipsIndexList))

        holder.itemView.findViewById<RecyclerView>(R.id.rv_diary).adapter = adapter

        list.clear()
        if (item.diaryData != null) {
            list.addAll(item.diaryData!!)
        }
        adapter.notifyDataSetChanged()

        val layoutParams = holder.itemView.layoutParams
        if (MainActivity.isMatchParent) {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT in ViewGroup.LayoutParams.
            layoutParams.height = -1
        } else {
            layoutParams.height = -2
        }

        holder.itemView.layoutParams = layoutParams

        // adapterPosition is read when the click happens, so the callback receives the row's
        // position at that moment rather than at bind time.
        holder.itemView.findViewById<LinearLayout>(R.id.view_time).setOnClickListener {
            onTimeViewClick(holder.adapterPosition)
        }

    }

    /**
     * Picks one random index in each block of five for six blocks (0–4, 5–9, up to 25–29). That
     * gives at most one bubble in each of the first six grid rows.
     */
    private fun calcRandomIndex(): List<Int> {
        val list = arrayListOf<Int>()

        for (i in 1..6) {
            val index = getRandomNum((i - 1) * 5, i * 5 - 1)
            list.add(index)
        }

        return list
    }

    // 获取两个数之间的随机整数
    private fun getRandomNum(min: Int, max: Int): Int {
        // Math.random() lies in [0, 1), so truncation gives min..max inclusive. For example, min 5
        // and max 9 gives 5 + [0, 5), which truncates to 5 through 9.
        return (min + Math.random() * (max - min + 1)).toInt()
    }


}
